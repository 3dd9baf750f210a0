// Stand-in for the library's result type of a prepared configuration.
package common;

public final class Outcome {
}
