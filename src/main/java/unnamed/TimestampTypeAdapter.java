package unnamed;

import com.google.firebase.Timestamp;

public abstract class TimestampTypeAdapter extends PropertyReferenceBase implements ReadableProperty, SingleArgFunction {



    public TimestampTypeAdapter(String simpleName, String collectionElementType) {
        // Binds to Timestamp.class with no receiver marker and 0 passed through as the last
        // argument.
        super(ReceiverMarker.NONE, Timestamp.class, simpleName, collectionElementType, 0);
    }

    @Override
    public final ReflectedCallable computeReflected() {
        // Result ignored; the call only requires ReflectionSupport to load and its factory to be
        // non-null.
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object obj) {
        return convert(obj);
    }

    public abstract Object convert(Object obj);
}
