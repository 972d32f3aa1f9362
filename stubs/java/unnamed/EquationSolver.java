package unnamed;

import java.util.HashMap;

/**
 * Stand-in for constraintlayout-core's linear system as AppHelpers.applyConstraints uses it: one
 * variable per anchor, each fixed to a value.
 */
public class EquationSolver {
    public final HashMap values = new HashMap();

    public Object createObjectVariable(Object anchor) {
        return new Object();
    }

    public void addEquality(Object variable, int value) {
        values.put(variable, value);
    }
}
