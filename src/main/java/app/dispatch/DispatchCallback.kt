/*
 * Routes calls from many unrelated callback interfaces through one class, with the integer kind
 * choosing which branch runs and target holding the single captured object that branch casts and
 * acts on. Every kind only makes sense for methods whose branches expect that target type, so a
 * kind and target must be paired at construction. Branches cover subtitle cues, completer wiring
 * for asynchronous results, image-reader callbacks, reflective instance creation, reporting-key
 * parsing, rotation updates and player-listener notifications. No state is kept besides the two
 * constructor values.
 */
package app.dispatch

import app.util.Checks
import app.util.LogUtil
import app.util.ThreadUtil
import app.util.AccessHelper
import app.util.ExecutorProvider

import android.graphics.RectF

import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.J_2
import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2

import app.chain.AsyncTransform
import futures.FutureUtils
import app.collect.ItemLists
import app.consumer.CueConsumer
import app.core.CameraImage
import app.core.CaptureError
import app.core.CaptureRequestHolder
import app.core.ImageReaderWrapper
import app.core.RotationInfo
import app.deferred.DeferredValue
import app.event.ListenerEvent
import app.event.ValueConsumer
import app.executor.DirectExecutor
import app.future.AsyncResult
import app.geometry.Rects
import app.json.InstanceAllocators
import app.json.InstanceFactory
import app.jsonreflect.ReflectionUtil
import app.layout.LayoutHost
import app.layout.PositionState
import app.player.AudioSettings
import app.player.MediaInfo
import app.player.PlayerListener
import app.player.StreamMetadata
import app.player.TrackSelectionSettings
import app.playback.PlaybackSession
import app.playback.PositionOffset
import app.processing.OutputConfig
import app.processing.OutputSurface
import app.processing.RotationTarget
import app.processing.SettableSurface
import app.reporting.DsnHolder
import app.reporting.ReportingOptions
import app.request.RepeatingRequestWaiter
import app.snapshot.SnapshotObservers
import app.subtitle.CueBuffer
import app.subtitle.CueEntry
import app.subtitle.TimedCues
import app.transform.Transform

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.URI

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Shared callback whose behaviour for each interface is selected by [kind]; [target] holds the captured object.
 */
class DispatchCallback(val kind: Int, val target: Any) : k_2<Any?>, I_2, InstanceFactory, Transform, DeferredValue,
    ListenerEvent, AsyncTransform, ValueConsumer {

    /**
     * Kind 29 matches no numbered branch in invoke, so it falls to the else branch, which shifts a
     * PositionState by this offset.
     */
    constructor(host: LayoutHost, offset: PositionOffset) : this(29, offset)

    /**
     * Kind 8 stores the function as target; none of the methods shown has a branch for kind 8.
     */
    constructor(function: Function2<*, *, *>) : this(8, function as Lambda<*>)

    fun removeListener() {
        // The list is replaced with a new one instead of being changed in place, and the swap
        // happens under the shared lock.
        synchronized(SnapshotObservers.lock) {
            SnapshotObservers.observers = SnapshotObservers.observers - target
        }
    }

    /**
     * Kind 17 buffers each cue batch; any other kind passes the batch straight to a CueConsumer
     * target.
     */
    override fun accept(o: Any) {
        val timedCues = o as TimedCues
        when (kind) {
            17 -> {
                val buffer = target as CueBuffer
                // The entry keeps the batch start time together with its cues and duration, so
                // that it can be compared against the buffer's output start later.
                val entry = CueEntry(timedCues.startTimeUs, ItemLists.of(timedCues.cues, timedCues.durationUs))
                // Every batch is added to pending, even when it is also emitted at once.
                buffer.pending.add(entry)
                val outputStartTimeUs = buffer.outputStartTimeUs
                // -9223372036854775807L marks an unset output start time.
                if (outputStartTimeUs == -9223372036854775807L || timedCues.startTimeUs >= outputStartTimeUs) {
                    // A batch that starts before an output start that has been set stays pending
                    // only. For example, with the output start at 5000 a batch at 4000 is held,
                    // while one at 6000 is emitted.
                    buffer.emit(entry)
                }
            }
            else -> {
                (target as CueConsumer).consume(timedCues)
            }
        }
    }

    /**
     * The input is ignored, and the holder's existing future is returned as is.
     */
    override fun apply(o: Any?): AsyncResult {
        return (target as CaptureRequestHolder).future
    }

    /** Returns the given value unchanged. */
    fun passThrough(o: Any?): Any? {
        return o
    }

    /**
     * Each kind either hands the completer to the target or links it to the target's future, then
     * returns a string naming that link.
     */
    override fun b(completer: j_2<Any?>): Any {
        return when (kind) {
            0 -> {
                val self = target as CaptureControl
                // The completer is passed to a runnable on the control's executor, so the session
                // update and the completion of the result happen on that executor, not in the
                // caller.
                self.executor.execute(DispatchRunnable(self, 0, completer))
                "updateSessionConfigAsync"
            }
            4 -> {
                val waiter = target as RepeatingRequestWaiter
                waiter.startCompleter = completer
                "WaitForRepeatingRequestStart[$waiter]"
            }
            9 -> {
                val executor: DirectExecutor = ExecutorProvider.directExecutor()
                val future = target as AsyncResult
                // The false flag makes the link one-way for cancellation: cancelling the returned
                // result does not cancel the source future.
                FutureUtils.propagate(false, future, completer, executor)
                "nonCancellationPropagating[$future]"
            }
            14 -> {
                val surface = target as SettableSurface
                surface.completer = completer
                "SettableFuture hashCode: " + surface.hashCode()
            }
            else -> {
                (target as OutputSurface).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * Called when the reader has an image ready. Kind 3 buffers it, kind 6 counts it and then
     * processes it, and any other kind throws it away.
     */
    override fun c(imageReader: J_2) {
        when (kind) {
            3 -> {
                val self = target as ZslController
                try {
                    val image: CameraImage? = imageReader.acquireLatestImage()
                    if (image != null) {
                        // A null result means no image was available, so nothing is queued.
                        self.imageBuffer.enqueue(image)
                    }
                } catch (e: IllegalStateException) {
                    LogUtil.error("ZslControlImpl",
                        "Failed to acquire latest image IllegalStateException = " + e.message)
                }
            }
            6 -> {
                val self = target as ImageReaderWrapper
                synchronized(self.lock) {
                    // The count is raised under the wrapper's lock before processing, so it
                    // already includes this image while processImage runs.
                    self.imageCount++
                }
                self.processImage(imageReader)
            }
            else -> {
                try {
                    val image: AutoCloseable? = imageReader.acquireLatestImage()
                    if (image != null) {
                        ThreadUtil.checkMainThread()
                        LogUtil.debug("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: $image")
                        // The image is closed right away so the reader gets its buffer back.
                        image.close()
                    } else {
                        CaptureError("Failed to acquire latest image", null)
                        ThreadUtil.checkMainThread()
                    }
                } catch (e: IllegalStateException) {
                    CaptureError("Failed to acquire latest image", e)
                    ThreadUtil.checkMainThread()
                }
            }
        }
    }

    /**
     * Kind 10 calls a stored no-argument constructor; any other kind allocates an instance of a
     * stored class without running a constructor.
     */
    override fun createInstance(): Any? {
        when (kind) {
            10 -> {
                val defaultConstructor = target as Constructor<*>
                return try {
                    defaultConstructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '${ReflectionUtil.describeConstructor(defaultConstructor)}' with no args", e)
                } catch (e: InvocationTargetException) {
                    // The constructor's own exception (the cause) is attached instead of the
                    // reflection wrapper, so the reported failure is the one the constructor
                    // threw.
                    throw RuntimeException("Failed to invoke constructor '${ReflectionUtil.describeConstructor(defaultConstructor)}' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    val accessHelper: AccessHelper = ReflectionUtil.accessHelper
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.12.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }
            else -> {
                val rawType = target as Class<*>
                try {
                    // Any failure from the allocator is rethrown with a hint about other ways to
                    // create the type.
                    return InstanceAllocators.current.allocate(rawType)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $rawType. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
        }
    }

    /**
     * Parses the reporting key string into a normalized endpoint and its keys. Every failure,
     * including the checks' own IllegalArgumentExceptions, comes out wrapped in a new
     * IllegalArgumentException.
     */
    override fun parseDsn(): Any? {
        val dsn = (target as ReportingOptions).dsn
        val dsnHolder = DsnHolder()
        try {
            Checks.requireNonNull(dsn, "The DSN is required.")
            val uri = URI(dsn).normalize()
            val scheme = uri.scheme
            // The scheme check ignores case, so "HTTPS" passes as well.
            if (!"http".equals(scheme, ignoreCase = true) && !"https".equals(scheme, ignoreCase = true)) {
                throw IllegalArgumentException("Invalid DSN scheme: $scheme")
            }
            val userInfo = uri.userInfo
            if (userInfo == null || userInfo.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            // For user info "pk:sk" the public key is "pk" and the secret is "sk". For "pk" alone
            // the secret stays null.
            val keys = userInfo.split(":")
            var publicKey: String? = keys[0]
            if (publicKey.isNullOrEmpty()) {
                throw IllegalArgumentException("Invalid DSN: No public key provided.")
            }
            var secretKey: String? = null
            if (keys.size > 1) {
                secretKey = keys[1]
            }
            var path = uri.path
            // Only one trailing slash is removed, so "/sub/42/" becomes "/sub/42".
            if (path.endsWith("/")) {
                path = path.substring(0, path.length - 1)
            }
            val lastSlash = path.lastIndexOf("/")
            // For "/sub/42" the last slash is at 4, giving the prefix "/sub/" and the id "42".
            // With no slash at all the prefix is empty and the whole path becomes the id.
            val pathPrefix = path.substring(0, lastSlash + 1)
            val projectId = path.substring(lastSlash + 1)
            // The prefix always ends in a slash, so "" becomes "/".
            val pathWithoutProject = if (pathPrefix.endsWith("/")) pathPrefix else "$pathPrefix/"
            if (projectId.isEmpty()) {
                throw IllegalArgumentException("Invalid DSN: A Project Id is required.")
            }
            val port = uri.port
            val host = uri.host
            // The user info is left out of the rebuilt URI, and "api/" goes before the id:
            // "/sub/42" becomes "/sub/api/42".
            dsnHolder.uri = URI(scheme, null, host, port, "${pathWithoutProject}api/$projectId", null, null)
            dsnHolder.publicKey = publicKey
            dsnHolder.secretKey = secretKey
        } catch (e: Throwable) {
            throw IllegalArgumentException(e)
        }
        return dsnHolder
    }

    /**
     * Target must be a map from output configs to rotation targets, and each entry gets its own
     * rotation relative to the new device rotation.
     */
    fun updateRotation(rotationInfo: RotationInfo) {
        val surfaceToRotationMap = target as Map<OutputConfig, RotationTarget>
        for ((key, value) in surfaceToRotationMap) {
            var relativeRotation = rotationInfo.rotationDegrees - key.rotationDegrees
            if (key.mirrored) {
                // A mirrored output turns in the opposite direction, so the difference is negated.
                relativeRotation = -relativeRotation
            }
            val rect: RectF = Rects.DEFAULT
            // The expression maps any result into 0..359 even when the difference is negative. For
            // example, 90 minus 270 gives -180, which becomes 180, and a mirrored 90 minus 0 gives
            // -90, which becomes 270.
            value.applyRotation((relativeRotation % 360 + 360) % 360, -1)
        }
    }

    /**
     * Kinds 21 to 27 pass the captured value to one PlayerListener method. Any other kind treats
     * the argument as a position and the target as an offset.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            21 -> (o as PlayerListener).onMediaMetadataChanged(target as MediaInfo)
            22 -> (o as PlayerListener).onAudioAttributesChanged(target as AudioSettings)
            23 -> (o as PlayerListener).onTrackSelectionParametersChanged(target as TrackSelectionSettings)
            24 -> (o as PlayerListener).onCues(target as app.text.CueSet)
            // The metadata is read from the session's owner when the event fires, not when this
            // callback is built.
            25 -> (o as PlayerListener).onMediaMetadataChanged((target as PlaybackSession).owner.mediaInfo)
            26 -> (o as PlayerListener).onMetadata(target as StreamMetadata)
            27 -> (o as PlayerListener).onCues(target as List<Nothing>)
            else -> {
                val position = o as PositionState
                val x = position.x
                val offset = target as PositionOffset
                position.x = x + offset.dx
                // The position is moved in place on both axes by the offset, so listeners that
                // share this PositionState see the new values.
                position.y += offset.dy
            }
        }
    }
}
