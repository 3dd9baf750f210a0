// Stand-in for the image-loading library's encode strategy.
package A5

enum class c_2 { SOURCE, TRANSFORMED, NONE }
