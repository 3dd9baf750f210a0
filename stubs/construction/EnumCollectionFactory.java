// Stand-in for the JSON library's enum collection creators: kind 0 an empty EnumSet, kind 1 an empty EnumMap.
package construction;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumCollectionFactory implements app.json.InstanceFactory {
    private final int kind;
    private final Type type;

    public EnumCollectionFactory(int kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object createInstance() {
        if (!(type instanceof ParameterizedType)) {
            // Gson throws JsonIOException in these two cases, naming only EnumSet or EnumMap; this
            // stub throws IllegalStateException instead.
            throw new IllegalStateException("Invalid EnumSet or EnumMap type: " + type);
        }
        Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(element instanceof Class)) {
            throw new IllegalStateException("Invalid EnumSet or EnumMap type: " + type);
        }
        return kind == 0 ? EnumSet.noneOf((Class) element) : new EnumMap((Class) element);
    }
}
