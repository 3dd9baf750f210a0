/*
 * Applies alpha, blend mode and color filter directly to the wrapped Paint, so every holder of
 * that Paint sees the change.
 */
package app.render

import android.graphics.BlendMode
import android.graphics.ColorFilter
import android.graphics.Paint
import kotlin.math.roundToInt

/**
 * A paint for layers, backed by a platform paint. Blend modes are numbered in the platform's
 * order (3 is source-over).
 */
class RenderPaint(val nativePaint: Paint) {
    fun setAlpha(alpha: Float) {
        // Scales unit alpha to the 0 to 255 range: 0.5 gives 127.5, which rounds to 128.
        nativePaint.alpha = (alpha * 255.0f).roundToInt()
    }

    fun setBlendMode(blendMode: Int) {
        // Indexes the platform enum directly, so a number outside its range throws
        // ArrayIndexOutOfBoundsException.
        nativePaint.blendMode = BlendMode.values()[blendMode]
    }

    fun setColorFilter(colorFilter: ColorFilter?) {
        nativePaint.colorFilter = colorFilter
    }
}
