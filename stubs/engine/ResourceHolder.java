// Stand-in for the image library's resource: a decoded value with its class and size, released by cleanup.
package engine;

public interface ResourceHolder {
    void cleanup();

    Class getDataClass();

    Object get();

    int getSize();
}
