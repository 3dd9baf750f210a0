/*
 * Handles one callback value according to mode, and reads target, owner and payload as different
 * types in each branch, so an instance only works for the mode it was built with and a mismatch
 * throws ClassCastException. Mode 0 hands a cipher to a storage action. Mode 1 filters barcode
 * detections and can attach a rotated PNG of the camera frame. Modes 2 to 4 forward BLE request
 * outcomes to PluginController helpers, and every other mode routes a CallbackEvent to one of
 * three optional listeners. Mode 1 reads and updates the scanner's lastScanned state, so its
 * duplicate check depends on the order frames arrive in.
 */
package app.ble.callbacks

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import barcode.DetectedBarcode
import bleresult.ServiceDiscoveryResult
import com.signify.hue.flutterreactiveble.PluginController
import com.signify.hue.flutterreactiveble.ProtobufModel
import events.CallbackEvent
import events.IgnoredEvent
import events.PrimaryEvent
import events.SecondaryEvent
import events.TertiaryEvent
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import javax.crypto.Cipher
import numeric.MathUtils
import scan.BarcodeScanner
import scanmodel.DetectionSpeed
import utils.BarcodeUtils
import utils.ByteBufferUtils
import imaging.YuvToRgbConverter
import frame.FrameInfo

class CallbackDispatcher(
    val target: Any?,
    val owner: Any?,
    val payload: Any?,
    val mode: Int
) : Function1<Any?, Any?> {
    /**
     * Returns Unit for mode 0, mode 1 and the event branch; modes 2 to 4 return whatever the
     * PluginController helper returns.
     */
    override fun invoke(value: Any?): Any? {
        return when(mode) {
            0 -> {
                // The value must be a Cipher or this cast throws; target then receives owner as
                // the SecureStorage and payload as the Cipher.
                val cipher = value as Cipher
                (target as Function2<SecureStorage, Cipher, Any?>).invoke(owner as SecureStorage, payload as Cipher)
                Unit
            }
            1 -> {
                val scanner = target as BarcodeScanner
                val input = owner as FrameInfo
                val image = payload as Image
                val raw = value as List<DetectedBarcode>
                // In NO_DUPLICATES mode the sorted raw values are
                // compared with lastScanned, and an identical frame returns before any filtering
                // or image work.
                val list = if (scanner.detectionSpeed == DetectionSpeed.NO_DUPLICATES) {
                    // Raw values are collected without nulls and then sorted, so the same codes
                    // seen in a different order count as a repeat: frames reporting [B, A] and
                    // then [A, B] both give [A, B], and the second frame returns at once.
                    val currentValue = raw.mapNotNull { it.details.rawValue() }.sorted()
                    if (currentValue == scanner.lastScanned) {
                        return Unit
                    }
                    // An empty frame does not overwrite lastScanned, so a code that drops out for
                    // one frame with nothing decoded and then comes back is still treated as a
                    // duplicate.
                    if (currentValue.isNotEmpty()) {
                        scanner.lastScanned = currentValue
                    }
                    raw
                } else {
                    raw
                }
                // The scanWindow values are scaled by the FrameInfo width and height in left, top,
                // right, bottom order: [0.25, 0.25, 0.75, 0.75] on a 640x480 frame gives Rect(160,
                // 120, 480, 360).
                val rect = scanner.scanWindow
                // A barcode is kept only if its whole bounding box lies inside that rectangle.
                // When a window is set, a barcode without a bounding box is dropped; with no
                // window, every barcode is kept and converted to a map.
                val filtered = list.mapNotNull { barcode ->
                    if (rect != null) {
                        val boundingBox = barcode.boundingBox
                        val isIn = boundingBox != null && Rect(
                            MathUtils.roundToInt(rect[0] * input.width),
                            MathUtils.roundToInt(rect[1] * input.height),
                            MathUtils.roundToInt(rect[2] * input.width),
                            MathUtils.roundToInt(rect[3] * input.height)
                        ).contains(boundingBox)
                        if (!isIn) {
                            return@mapNotNull null
                        }
                    }
                    BarcodeUtils.toMap(barcode)
                }
                // onDetected runs only when at least one barcode passes the filter, so a frame
                // with nothing inside the window gives no callback and skips all image work.
                if (filtered.isNotEmpty()) {
                    val byteArray: ByteArray?
                    val width: Int?
                    val height: Int?
                    if (scanner.returnImage) {
                        // The bitmap is sized from the camera Image, not from the FrameInfo used
                        // for the scan window.
                        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
                        val applicationContext = scanner.activity.applicationContext
                        // Converts the YUV camera frame into the RGBA bitmap through RenderScript.
                        val converter = YuvToRgbConverter()
                        val renderScript = RenderScript.create(applicationContext)
                        converter.renderScript = renderScript
                        converter.yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))
                        converter.yuvBits = ByteArray(0)
                        synchronized(converter) {
                            val cachedBuffer = converter.yuvBuffer
                            val imageWidth = image.width
                            val imageHeight = image.height
                            val yPlane = image.planes[0]
                            val yBuffer = yPlane.buffer
                            val yRowStride = yPlane.rowStride
                            val yPixelStride = yPlane.pixelStride
                            // Chroma planes are half size in each direction with integer division,
                            // so a 641x481 frame gives 320x240 chroma samples.
                            val chromaWidth = imageWidth / 2
                            val chromaHeight = imageHeight / 2
                            val uPlane = image.planes[1]
                            val uBuffer = uPlane.buffer
                            val uRowStride = uPlane.rowStride
                            val uPixelStride = uPlane.pixelStride
                            val vPlane = image.planes[2]
                            val vBuffer = vPlane.buffer
                            val vRowStride = vPlane.rowStride
                            val vPixelStride = vPlane.pixelStride
                            // The Y copy below moves bytes as they are, so Y samples must be
                            // packed one byte apart.
                            require(yPixelStride == 1) {
                                "Pixel stride for Y plane must be 1 but got $yPixelStride instead."
                            }
                            // Later steps read both chroma planes with U's stride values, so the U
                            // and V strides must match.
                            require(uPixelStride == vPixelStride && uRowStride == vRowStride) {
                                "U and V planes must have the same pixel and row strides but got pixel=$uPixelStride row=$uRowStride for U and pixel=$vPixelStride and row=$vRowStride for V"
                            }
                            if (uPixelStride != 1 && uPixelStride != 2) {
                                throw IllegalArgumentException("Supported pixel strides for U and V planes are 1 and 2")
                            }
                            // A pixel stride of 1 means separate U and V planes, handled as
                            // YUV_420_888; a stride of 2 means interleaved chroma, handled as
                            // NV21.
                            val imageFormat = if (uPixelStride == 1) ImageFormat.YUV_420_888 else ImageFormat.NV21
                            // One full Y plane plus two quarter-size chroma planes: 640x480 needs
                            // 307200 + 2 x 76800 = 460800 bytes.
                            val requiredSize = image.width * image.height * 3 / 2
                            // The cached buffer is reused only if it is large enough, writable and
                            // direct; otherwise a new direct buffer of exactly requiredSize is
                            // allocated.
                            val yuvBuffer = if (cachedBuffer == null || cachedBuffer.capacity() < requiredSize ||
                                cachedBuffer.isReadOnly || !cachedBuffer.isDirect
                            ) {
                                ByteBuffer.allocateDirect(requiredSize)
                            } else {
                                cachedBuffer
                            }
                            (yuvBuffer as Buffer).rewind()
                            val ySize = imageWidth * imageHeight
                            val chromaSize = chromaWidth * chromaHeight
                            // Y plane, row padding removed when present.
                            if (yRowStride > imageWidth) {
                                if (yPixelStride != 1) {
                                    throw IllegalArgumentException("use removePaddingCompact with pixelStride == 1")
                                }
                                (yuvBuffer as Buffer).position(0)
                                for (row in 0 until imageHeight) {
                                    yuvBuffer.put(ByteBufferUtils.slice(row * yRowStride, yBuffer, imageWidth))
                                }
                            } else {
                                (yuvBuffer as Buffer).position(0)
                                // Without padding, the whole Y buffer is copied in one put, which
                                // throws BufferOverflowException if the source holds more bytes
                                // than the space left.
                                yuvBuffer.put(yBuffer)
                            }
                            if (imageFormat == ImageFormat.YUV_420_888) {
                                // Planar chroma: U plane followed by V plane.
                                if (uRowStride > chromaWidth) {
                                    if (uPixelStride != 1) {
                                        throw IllegalArgumentException("use removePaddingCompact with pixelStride == 1")
                                    }
                                    (yuvBuffer as Buffer).position(ySize)
                                    // Each padded U row adds chromaWidth bytes starting at ySize,
                                    // and V rows start at ySize + chromaSize, so for 640x480 U
                                    // fills bytes 307200 to 383999 and V starts at 384000.
                                    for (row in 0 until chromaHeight) {
                                        yuvBuffer.put(ByteBufferUtils.slice(row * uRowStride, uBuffer, chromaWidth))
                                    }
                                    val vOffset = ySize + chromaSize
                                    if (vPixelStride != 1) {
                                        throw IllegalArgumentException("use removePaddingCompact with pixelStride == 1")
                                    }
                                    (yuvBuffer as Buffer).position(vOffset)
                                    for (row in 0 until chromaHeight) {
                                        yuvBuffer.put(ByteBufferUtils.slice(row * vRowStride, vBuffer, chromaWidth))
                                    }
                                } else {
                                    (yuvBuffer as Buffer).position(ySize)
                                    // Unpadded planes are copied whole, with U at ySize and V at
                                    // ySize + chromaSize.
                                    yuvBuffer.put(uBuffer)
                                    (yuvBuffer as Buffer).position(ySize + chromaSize)
                                    yuvBuffer.put(vBuffer)
                                }
                            } else {
                                // Interleaved chroma, copied from the V plane with the last U byte appended.
                                val chromaRowWidth = chromaWidth * 2
                                // Each interleaved chroma row holds chromaWidth byte pairs, so 320
                                // chroma columns take 640 bytes.
                                if (uRowStride > chromaRowWidth) {
                                    if (uPixelStride != 2) {
                                        throw IllegalArgumentException("use removePaddingNotCompact pixelStride == 2")
                                    }
                                    (yuvBuffer as Buffer).position(ySize)
                                    val lastRow = chromaHeight - 1
                                    // Every row but the last is read from the V buffer at row *
                                    // uRowStride, which equals vRowStride by the earlier check,
                                    // and keeps chromaRowWidth bytes.
                                    for (row in 0 until lastRow) {
                                        yuvBuffer.put(ByteBufferUtils.slice(row * uRowStride, vBuffer, chromaRowWidth))
                                    }
                                    yuvBuffer.put(ByteBufferUtils.slice(lastRow * uRowStride - 1, uBuffer, chromaRowWidth))
                                } else {
                                    (yuvBuffer as Buffer).position(ySize)
                                    // For an unpadded NV21 frame, the V buffer supplies
                                    // chromaHeight * vRowStride - 1 bytes. With 640x480 and
                                    // vRowStride 640 that is 153599 bytes, ending at index 460798,
                                    // and the final byte at 460799 is filled from the last U byte.
                                    // A V buffer no longer than that is copied whole.
                                    val vLength = chromaHeight * vRowStride - 1
                                    yuvBuffer.put(
                                        if (vBuffer.capacity() > vLength) ByteBufferUtils.slice(0, vBuffer, vLength) else vBuffer
                                    )
                                    val lastU = uBuffer.get(uBuffer.capacity() - 1)
                                    // This absolute put writes by index and leaves the buffer
                                    // position unchanged.
                                    yuvBuffer.put(yuvBuffer.capacity() - 1, lastU)
                                }
                            }
                            (yuvBuffer as Buffer).rewind()
                            // The rewound buffer is stored as the converter's cached buffer and is
                            // read from byte 0 below.
                            converter.yuvBuffer = yuvBuffer
                            val inputAllocation = converter.inputAllocation
                            // Allocations are kept only when an input allocation exists with the
                            // frame's width, height and YUV format, and the yuvBits length differs
                            // from the buffer capacity; otherwise the input, output and yuvBits
                            // are all rebuilt.
                            val reuseAllocations = inputAllocation != null &&
                                inputAllocation.type.x == image.width &&
                                inputAllocation.type.y == image.height &&
                                inputAllocation.type.yuv == imageFormat &&
                                (converter.yuvBits as ByteArray).size != yuvBuffer.capacity()
                            if (!reuseAllocations) {
                                val inputScript = converter.renderScript as RenderScript
                                // The input is typed by width, height and the chosen YUV format,
                                // so the intrinsic reads the layout written above; the output is
                                // RGBA_8888 at the same size, to match the ARGB_8888 bitmap in
                                // copyTo.
                                val inputType = Type.Builder(inputScript, Element.U8(inputScript))
                                    .setX(image.width)
                                    .setY(image.height)
                                    .setYuvFormat(imageFormat)
                                converter.inputAllocation = Allocation.createTyped(
                                    converter.renderScript as RenderScript,
                                    inputType.create(),
                                    Allocation.USAGE_SCRIPT
                                )
                                // yuvBits is sized to the buffer capacity, so the get below drains
                                // the whole rewound buffer.
                                converter.yuvBits = ByteArray(yuvBuffer.capacity())
                                val outputScript = converter.renderScript as RenderScript
                                val outputType = Type.Builder(outputScript, Element.RGBA_8888(outputScript))
                                    .setX(image.width)
                                    .setY(image.height)
                                converter.outputAllocation = Allocation.createTyped(
                                    converter.renderScript as RenderScript,
                                    outputType.create(),
                                    Allocation.USAGE_SCRIPT
                                )
                            }
                            // get fills all of yuvBits from the buffer's position and throws
                            // BufferUnderflowException if the array is longer than the bytes
                            // remaining.
                            yuvBuffer.get(converter.yuvBits as ByteArray)
                            (converter.inputAllocation as Allocation).copyFrom(converter.yuvBits as ByteArray)
                            (converter.inputAllocation as Allocation).copyFrom(converter.yuvBits as ByteArray)
                            val intrinsic = converter.yuvToRgbIntrinsic as ScriptIntrinsicYuvToRGB
                            // The intrinsic converts the input allocation into outputAllocation,
                            // which is then copied into the bitmap.
                            intrinsic.setInput(converter.inputAllocation)
                            intrinsic.forEach(converter.outputAllocation)
                            (converter.outputAllocation as Allocation).copyTo(bitmap)
                        }
                        // The converter is made for this frame alone, so its RenderScript objects
                        // are released once the bitmap is filled.
                        (converter.inputAllocation as Allocation).destroy()
                        (converter.outputAllocation as Allocation).destroy()
                        (converter.yuvToRgbIntrinsic as ScriptIntrinsicYuvToRGB).destroy()
                        (converter.renderScript as RenderScript).destroy()
                        // If any link in this chain is null, the rotation falls back to 90
                        // degrees.
                        val rotationDegrees = scanner.camera?.i?.j0?.a?.a() ?: 90f
                        val matrix = Matrix().apply { postRotate(rotationDegrees) }
                        // A 90 degree turn swaps the dimensions, so a 640x480 bitmap becomes
                        // 480x640, and these rotated sizes are the ones reported.
                        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        val stream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        rotated.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        byteArray = stream.toByteArray()
                        width = rotated.width
                        height = rotated.height
                        rotated.recycle()
                    } else {
                        // Without returnImage, the three image values are null and no conversion
                        // runs.
                        byteArray = null
                        width = null
                        height = null
                    }
                    // Listeners receive the filtered barcode maps together with either the PNG
                    // bytes and rotated size or three nulls.
                    scanner.onDetected.invoke(filtered, byteArray, width, height)
                }
                Unit
            }
            2 -> {
                // Modes 2 to 4 share one layout: target is the Flutter result, owner is the
                // controller and payload is the protobuf request. The value is a Throwable in
                // modes 2 and 4 and a ServiceDiscoveryResult in mode 3.
                val request = payload as ProtobufModel.ChangeConnectionPriorityRequest
                val error = value as Throwable
                // The helper's return value becomes the value this dispatcher returns.
                PluginController.u(
                    target as MethodChannel.Result,
                    owner as PluginController,
                    request,
                    error
                )
            }
            3 -> {
                val request = payload as ProtobufModel.DiscoverServicesRequest
                val result = value as ServiceDiscoveryResult
                PluginController.j(
                    target as MethodChannel.Result,
                    owner as PluginController,
                    request,
                    result
                )
            }
            4 -> {
                val request = payload as ProtobufModel.NegotiateMtuRequest
                val error = value as Throwable
                PluginController.d(
                    target as MethodChannel.Result,
                    owner as PluginController,
                    request,
                    error
                )
            }
            else -> {
                // Every mode outside 0 to 4, negative ones included, lands in this branch, and the
                // value must be a CallbackEvent.
                val value = value as CallbackEvent
                // The listener is chosen by event subtype: PrimaryEvent goes to target,
                // SecondaryEvent to owner and TertiaryEvent to payload. A null listener is skipped
                // through the safe call, IgnoredEvent does nothing, and any other subtype throws
                // NoWhenBranchMatchedException.
                when(value) {
                    is PrimaryEvent -> (target as Function1<PrimaryEvent, Unit>?)?.invoke(value)
                    is SecondaryEvent -> (owner as Function1<SecondaryEvent, Unit>?)?.invoke(value)
                    is TertiaryEvent -> (payload as Function1<TertiaryEvent, Unit>?)?.invoke(value)
                    is IgnoredEvent -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
        }
    }
}
