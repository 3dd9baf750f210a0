// Stand-in for the image library's decoder: whether it handles a source, and the resource it makes of one.
package load;

import engine.ResourceHolder;

public interface SourceDecoder {
    boolean handles(Object source, DecodeOptions options);

    ResourceHolder buildLoadData(Object source, int width, int height, DecodeOptions options);
}
