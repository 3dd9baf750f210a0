// Stand-in for the JSON library's type token: a generic type and its raw class.
package types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeRef {
    private final Type type;
    private final Class<?> rawType;

    private TypeRef(Type type) {
        this.type = type;
        this.rawType = rawTypeOf(type);
    }

    public static TypeRef get(Type type) {
        return new TypeRef(type);
    }

    public Type getType() {
        return type;
    }

    public Class<?> getRawType() {
        return rawType;
    }

    /**
     * Wildcards give Object here, where the library's type token takes their upper bound's raw
     * class and throws on unknown kinds.
     */
    private static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(rawTypeOf(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        // Type variables and wildcards have no class of their own.
        return Object.class;
    }
}
