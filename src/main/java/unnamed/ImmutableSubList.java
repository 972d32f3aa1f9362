/*
 * Read-only view of a range of another BaseImmutableList that shares its backing array instead of
 * copying it. Each index is checked against the view's own size, then shifted by the start offset
 * into the parent.
 */
package unnamed;

public final class ImmutableSubList extends BaseImmutableList {
    public final BaseImmutableList mlist;
    public final transient int mfirstElementIndex;
    public final transient int msize;

    public ImmutableSubList(BaseImmutableList list, int firstElementIndex, int size) {
        super();
        this.mlist = list;
        this.mfirstElementIndex = firstElementIndex;
        this.msize = size;
    }

    @Override
    public final Object[] backingArray() {
        return this.mlist.backingArray();
    }

    @Override
    public final int getStart() {
        // Offsets add up: a view starting at 2 inside a parent that starts at 3 begins at array
        // index 5.
        return this.mlist.getStart() + this.mfirstElementIndex;
    }

    @Override
    public final int getEnd() {
        return this.mlist.getStart() + this.mfirstElementIndex + this.msize;
    }

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final BaseImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.msize);
        // The new view is requested from the parent with shifted bounds; for example fromIndex 1
        // with a first index of 4 asks the parent for index 5.
        return this.mlist.subList(fromIndex + this.mfirstElementIndex, toIndex + this.mfirstElementIndex);
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.msize);
        return this.mlist.get(index + this.mfirstElementIndex);
    }

    @Override
    public final int size() {
        return this.msize;
    }
}
