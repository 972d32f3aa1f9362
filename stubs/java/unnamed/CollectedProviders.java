package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase's set of providers read by TaskRunner kind 4: providers wait in pending
 * until values exists.
 */
public class CollectedProviders {
    public Set values;
    public final Set pending = new HashSet();
}
