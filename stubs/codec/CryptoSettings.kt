// Stand-in for the media codec's crypto configuration of a DRM session.
package codec

interface CryptoSettings
