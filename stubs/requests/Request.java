// Stand-in for the image-loading library's request: clearing it releases what it loaded.
package requests;

public interface Request {
    void clear();
}
