// Stand-in for the camera library's quirk marking devices whose zero-shutter-lag key must be set explicitly.
package quirks;

public final class ZslQuirk {
}
