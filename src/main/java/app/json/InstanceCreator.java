/*
 * Declares a per-type callback that supplies instances for a requested Type.
 */
package app.json;

import java.lang.reflect.Type;

/**
 * Makes an instance of a type for which one was registered, in place of the default factories.
 */
public interface InstanceCreator {
    Object createInstance(Type type);
}
