// Stand-in for the media library's DRM event dispatcher, passed when a session is acquired or released.
package drm

class DrmEvents
