package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for protobuf-lite's array-backed repeated-field list; EMPTY_LIST is the shared
 * immutable empty one.
 */
public final class EmptyProtobufList extends MutableListCheck {
    public static final EmptyProtobufList EMPTY_LIST = new EmptyProtobufList(new ArrayList(), false);
    private final ArrayList elements;

    public EmptyProtobufList(ArrayList elements, boolean isMutable) {
        this.elements = elements;
        this.isMutable = isMutable;
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public Object set(int index, Object element) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        return elements.set(index, element);
    }
}
