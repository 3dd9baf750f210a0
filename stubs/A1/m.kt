// Stand-in for the image-loading library's disk cache writer.
package A1

interface m
