package app.util;

/**
 * The source a configuration is prepared from.
 */
public final class ConfigSource {
}
