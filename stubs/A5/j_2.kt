// Stand-in for the image-loading library's options: named values that tune a load.
package A5

class j_2
