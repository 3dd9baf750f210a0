// Stand-in for the support library's content-info view: clip, flags, source and the platform object.
package h2

import android.content.ClipData
import android.view.ContentInfo

interface f_2 {
    fun c(): ClipData
    fun f(): Int
    fun t(): ContentInfo
    fun u(): Int
}
