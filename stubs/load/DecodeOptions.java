// Stand-in for the image library's decode options.
package load;

public final class DecodeOptions {
}
