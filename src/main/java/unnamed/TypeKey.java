/*
 * Immutable lookup key pairing a type with a qualifier annotation class; of() uses
 * UnqualifiedMarker for an unqualified type.
 */
package unnamed;

public final class TypeKey {

    public final Class annotationType;
    public final Class type;

    public static TypeKey of(Class type) {
        return new TypeKey(UnqualifiedMarker.class, type);
    }

    public TypeKey(Class annotationType, Class type) {
        this.annotationType = annotationType;
        this.type = type;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && TypeKey.class == obj.getClass()) {
            TypeKey other = (TypeKey) obj;
            return !this.type.equals(other.type) ? false : this.annotationType.equals(other.annotationType);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // Mixes both parts so keys that differ only in qualifier usually hash apart, and equal
        // keys get equal hashes as equals requires.
        return this.annotationType.hashCode() + this.type.hashCode() * 31;
    }

    public final String toString() {
        Class type = this.type;
        Class annotation = this.annotationType;
        // Unqualified keys print just the type name; qualified ones put the annotation name first,
        // prefixed by @ and followed by a space.
        if (annotation == UnqualifiedMarker.class) {
            return type.getName();
        } else {
            StringBuilder builder = new StringBuilder("@");
            builder.append(annotation.getName());
            builder.append(" ");
            builder.append(type.getName());
            return builder.toString();
        }
    }
}
