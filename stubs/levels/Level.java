// Stand-in for the library's service level.
package levels;

public enum Level {
    STANDARD
}
