// Stand-in for the image-loading library's cache key.
package A5

interface g_2
