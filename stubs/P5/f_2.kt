// Stand-in for the image-loading library's disk cache: files by key.
package P5

import java.io.File

interface f_2 {
    fun o(key: A5.g_2): File?

    fun s(key: A5.g_2, value: A1.m)
}
