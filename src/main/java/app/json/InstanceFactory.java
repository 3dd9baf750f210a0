/*
 * Declares a no-argument factory that returns a new instance on each call.
 */
package app.json;

/**
 * Creates a new instance of one type each time it is called.
 */
public interface InstanceFactory {
    Object createInstance();
}
