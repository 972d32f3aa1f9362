package unnamed;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * Adapter for POJOs using field reflection.
 */
public final class ReflectiveTypeAdapter extends ValueAdapter {

    public final ObjectFactory constructor;
    // Configured as LinkedHashMap<String, BoundField>
    public final LinkedHashMap boundFields;

    /**
     * Constructs a new reflective type adapter.
     *
     * @param constructor the POJO constructor
     * @param boundFields the bound fields map (String -> BoundField)
     */
    public ReflectiveTypeAdapter(ObjectFactory constructor, LinkedHashMap boundFields) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public final Object read(JsonInput in) {
        // A peek of 9 is consumed with nextNull, and the result is null.
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }

        // The instance is created before any field is read, so fields absent from the input keep
        // the values the constructor gave them.
        Object instance = constructor.create();
        try {
            in.beginObject();
            while (in.hasNext()) {
                BoundField boundField = (BoundField) boundFields.get(in.nextName());
                // Unknown names and fields not marked for deserialization are skipped; a repeated
                // name overwrites, so the last value wins.
                if (boundField == null || !boundField.deserialized) {
                    in.skipValue();
                } else {
                    Object result = boundField.adapter.read(in);
                    // A null read leaves a primitive field untouched instead of failing on set.
                    if (result != null || !boundField.isPrimitive) {
                        boundField.field.set(instance, result);
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Malformed input surfaces as JsonFormatException; access failures are treated as
            // impossible.
            throw new JsonFormatException(e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        in.endObject();
        return instance;
    }

    @Override
    public final void write(JsonOutput out, Object obj) {
        if (obj == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (Object entry : boundFields.values()) {
                BoundField boundField = (BoundField) entry;
                Field field = boundField.field;
                // A field that refers to the object itself is skipped, which stops direct
                // self-recursion.
                if (boundField.serialized && field.get(obj) != obj) {
                    out.name(boundField.name);
                    ValueAdapter adapter = boundField.adapter;
                    Object fieldValue = field.get(obj);
                    // Without an explicit adapter, the value is written through a wrapper that
                    // takes the runtime type into account.
                    if (!boundField.hasExplicitAdapter) {
                        adapter = new RuntimeTypeWrapper(boundField.context, adapter, boundField.fieldType.type);
                    }
                    adapter.write(out, fieldValue);
                }
            }
            out.endObject();
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
