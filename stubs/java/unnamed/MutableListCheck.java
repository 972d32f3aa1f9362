package unnamed;

import java.util.AbstractList;

/**
 * Stand-in for protobuf-lite's list base that tells whether a repeated field may still be changed
 * in place (SearchOptions.setItem copies it first when not).
 */
public abstract class MutableListCheck extends AbstractList implements ProtobufList {
    public boolean isMutable = true;
}
