package unnamed;

import java.util.AbstractList;

/**
 * Stand-in for Guava's immutable list base as ImmutableSubList uses it: a view of part of a backing
 * array.
 */
public abstract class BaseImmutableList extends AbstractList {

    public abstract Object[] backingArray();

    public abstract int getStart();

    public abstract int getEnd();

    public abstract boolean isPartial();

    @Override
    public abstract BaseImmutableList subList(int from, int to);
}
