/*
 * Finishes a text being built in a StringBuilder by appending a number and a suffix, then returns
 * the whole string.
 */
package app.dispatch;

/**
 * Ends a toString under construction.
 */
public final class BuilderStrings {
    /**
     * Private, so the helper is never instantiated.
     */
    private BuilderStrings() {
    }

    /** Appends value and suffix, then returns the whole text. */
    public static String finishWith(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
