// Stand-in for the library's profile: carries the details it was made from.
package profiles;

public final class Profile {
    public final Object details;

    public Profile(Object details) {
        this.details = details;
    }
}
