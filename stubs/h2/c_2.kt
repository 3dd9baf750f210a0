// Stand-in for the support library's content-info calls from SDK 31: they build a platform ContentInfo.
package h2

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object c_2 {
    @JvmStatic
    fun e(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    @JvmStatic
    fun o(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun p(builder: ContentInfo.Builder, linkUri: Uri) {
        builder.setLinkUri(linkUri)
    }

    @JvmStatic
    fun q(builder: ContentInfo.Builder, extras: Bundle) {
        builder.setExtras(extras)
    }
}
