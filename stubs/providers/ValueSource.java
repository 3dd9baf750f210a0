// Stand-in for the dependency library's provider: hands out a value.
package providers;

public interface ValueSource {
    Object get();
}
