/*
 * Carries one small deferred task whose work is picked by kind, with target and arg cast to
 * whatever that branch needs. The tasks span camera session and surface handling, frame-processor
 * surfaces, work scheduling, task registries, media playback updates, wallet sign-message requests
 * and result or callback delivery. Both the constructor values are fixed, so an instance always
 * performs the same single job each time it runs. The three longer jobs live in private helpers.
 * Every branch reads or mutates only the objects it was handed, so all locking and thread
 * requirements come from those objects.
 */
package app.dispatch

import adapters.FutureAdapter
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.util.LongSparseArray
import android.view.Surface
import android.view.View
import androidx.concurrent.futures.j_2
import app.auth.coroutines.WalletAdapterHandler
import callbacks.CallbackDispatch
import camera.OutputEvent
import camera.Releasable
import camera.StateEvent
import camera.SurfaceProviderHandle
import camera.SurfaceRequestHandle
import common.Describer
import common.DirectExecutors
import constraints.ConstraintStateTracker
import fonts.FontCallback
import foreground.ForegroundRunner
import functions.EventConsumer
import futures.FutureUtils
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.StateChangeListener
import player.Message
import player.PlaybackInfoUpdate
import player.PlayerError
import player.PlayerImpl
import player.PlaylistTimeline
import processing.FrameOutput
import processing.FrameProcessor
import processing.FrameRenderer
import processing.InputSurfaceListener
import synonex.model.RequestType
import synonex.model.PrivilegedMethodRequest
import results.BaseFuture
import results.Cancellation
import results.ResultFuture
import scheduling.WorkScheduler
import app.requests.DeclinedError
import support.TaskRegistry
import support.ViewTagger
import tasks.Task
import tasks.TaskState
import tracking.ValueListener
import translation.TranslationResponses
import translation.TranslationTarget
import util.Diagnostics
import util.ValueSource
import values.StateError
import wallet.RequestRunner
import wallet.SignMessagesRequest
import work.StateValue
import work.WorkKey
import workers.WorkProcessor
import workers.WorkToken
import workers.WorkerRunner

/**
 * Runs one of several small tasks, chosen by [kind], on [target] with [arg].
 */
class DispatchRunnable(val target: Any?, val kind: Int, val arg: Any?) : Runnable {

    /**
     * Attaches a frame output to a processor. It must run on the renderer's GL thread, because
     * checkGlThread is called before the renderer's surface map is touched.
     */
    private fun registerOutput() {
        val processor = target as FrameProcessor
        val output = arg as FrameOutput
        val executor = processor.executor
        val listener = CallbackDispatch(processor, 2, output)
        // Setting the close executor and listener and reading closeRequested in one locked block
        // means a close requested before this point is still seen once the listener exists.
        val closeRequested = synchronized(output.lock) {
            output.closeExecutor = executor
            output.closeListener = listener
            output.closeRequested
        }
        // requestClose is called after the lock is released.
        if (closeRequested) {
            output.requestClose()
        }
        val surface = output.surface
        val renderer = processor.renderer
        renderer.checkInitialized(true)
        renderer.checkGlThread()
        val surfaces = renderer.outputSurfaces
        // An existing entry for this surface is kept. Only a missing one gets the
        // NO_OUTPUT_SURFACE placeholder.
        if (!surfaces.containsKey(surface)) {
            surfaces.put(surface, FrameRenderer.NO_OUTPUT_SURFACE)
        }
        processor.outputSurfaces.put(output, surface)
    }

    private fun activateTask() {
        val registry = target as TaskRegistry
        val task = arg as Task
        synchronized(registry) {
            // The snapshot holds the tasks active before this one is added. Those tasks are
            // re-dispatched after it. If the task was already active, it is dispatched twice.
            val snapshot = HashSet(registry.activeTasks)
            registry.pendingTasks.remove(task)
            registry.activeTasks.add(task)
            val state = task.state
            val handle = state?.handle
            // The id mapping is dropped when the state has no handle or its controller is
            // inactive.
            if (handle == null || !handle.controller.isActive()) {
                val current = task.state
                if (current?.id() != null) {
                    val tasksById = registry.tasksById
                    tasksById.remove(task.state?.id())
                }
            }
            // The activated task is dispatched before every previously active task, all while
            // holding the registry lock.
            registry.dispatch(task)
            for (other in snapshot) {
                registry.dispatch(other)
            }
        }
    }

    private fun deliverMessage() {
        val message = arg as Message
        try {
            // A message cancelled after its delivery was posted is dropped.
            if (message.isCanceled) return
            try {
                message.target.handleMessage(message.type, message.payload)
            } finally {
                // Because this is in finally, the message is marked processed even when its
                // handler throws.
                message.markAsProcessed(true)
            }
        } catch (error: PlayerError) {
            // The player error is logged and rethrown unchecked, so the thread running this task
            // fails.
            Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error)
            throw RuntimeException(error)
        }
    }

    // Debug log hook; it produces no output.
    @Suppress("UNUSED_PARAMETER")
    private fun logDebug(message: String) {
    }

    /**
     * Every kind above 27 is treated as a font-loaded callback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val control = target as CaptureControl
                // The id returned here is paired with the control in the resolver, whose future
                // then completes the completer passed as arg on the direct executor.
                val updateId = control.updateSessionConfig()
                FutureUtils.propagate(true, FutureAdapter.getFuture(SessionUpdateResolver(control, updateId)), arg as j_2<Void>, DirectExecutors.direct())
            }

            1 -> (target as androidx.camera.core.impl.i_2).b(arg as StateValue)

            2 -> (target as androidx.camera.core.impl.i_2).c(arg as StateError)

            3 -> {
                val dispatcher = target as CaptureResultDispatcher
                // Listeners that return true are collected and removed after the loop, so the list
                // is not changed while it is iterated.
                val completed = HashSet<CaptureResultListener>()
                val listeners = dispatcher.listeners
                for (listener in listeners) {
                    if (listener.onCaptureResult(arg as TotalCaptureResult)) {
                        completed.add(listener)
                    }
                }
                if (!completed.isEmpty()) {
                    listeners.removeAll(completed)
                }
            }

            4 -> {
                val camera = target as CameraController
                val session = camera.repeatingSession
                val completer = arg as j_2<Boolean>
                // With no repeating session, the completer gets false. Otherwise it gets
                // attachState.u's answer for the session's id.
                if (session == null) {
                    completer.a(false)
                } else {
                    val sessionId = CameraController.sessionId(session)
                    completer.a(camera.attachState.u(sessionId))
                }
            }

            5 -> {
                val srcSurface = target as Surface
                // The Surface is released before the SurfaceTexture it draws into.
                srcSurface.release()
                (arg as SurfaceTexture).release()
            }

            6 -> {
                val camera = target as CameraController
                val useCaseId = arg as String
                camera.debugLog("Use case " + useCaseId + " INACTIVE", null)
                val attachInfos = camera.attachState.i as LinkedHashMap<String, androidx.camera.core.impl.f0_2>
                // The entry is marked inactive. It is removed only if its c flag is also false.
                // The session is refreshed even when the id is unknown.
                if (attachInfos.containsKey(useCaseId)) {
                    val info = attachInfos.get(useCaseId) as androidx.camera.core.impl.f0_2
                    info.d = false
                    if (!info.c) {
                        attachInfos.remove(useCaseId)
                    }
                }
                camera.refreshSession()
            }

            7 -> (arg as androidx.camera.core.impl.I_2).c(target as StateUpdate)

            // arg may be null, in which case only target is released.
            8 -> {
                (target as Releasable).release()
                (arg as Releasable?)?.release()
            }

            9 -> (arg as androidx.camera.core.impl.I_2).c(target as StateEvent)

            10 -> (target as SurfaceProviderHandle).onSurfaceRequested(arg as SurfaceRequestHandle)

            11 -> {
                val sessionHandler = (target as RequestRunner).owner.sessionHandler
                val emitter = sessionHandler.emitter as WalletAdapterHandler
                val request = arg as SignMessagesRequest
                // The request is stored as pending before authorization. Only the exception path
                // clears it again.
                sessionHandler.pendingRequest = request
                logDebug("onSignMessagesRequest: " + Describer.describe(request))
                val authorizationScope = request.authorizationScope
                val authorizedPublicKey = request.authorizedPublicKey
                val chain = request.chain
                val payloadsRequest = request.request
                val payloads = payloadsRequest.payloads
                try {
                    val authorized = sessionHandler.authorize(request)
                    val identityName = request.identityName
                    val identityUri = request.identityUri
                    val iconRelativeUri = request.iconRelativeUri
                    // When authorized, a JSON method request for signing messages is built from
                    // the request's identity, scope, key, chain and payloads, then sent on the
                    // main dispatcher.
                    if (authorized) {
                        val method = RequestType.REQUEST_SIGN_MESSAGES.methodName()
                        val json = PrivilegedMethodRequest(method, identityName, identityUri, iconRelativeUri, authorizationScope, authorizedPublicKey, chain, payloads).toJson()
                        logDebug("onSignMessagesRequest - response jsonString: " + json)
                        emitter.scope.launch(Dispatchers.Main) { emitter.sendSignMessagesRequest(json) }
                    } else {
                        val message = "onSignMessagesRequest FAILED, identityName: " + identityName + ", identityUri: " + identityUri +
                            " iconRelativeUri: " + iconRelativeUri + " authorizationScope: " + authorizationScope +
                            " authorizedPublicKey: " + authorizedPublicKey + " payloads: " + payloads + " chain: " + chain + " "
                        logDebug(message)
                        // A declined request rejects its payload request and sends a failure
                        // message listing all identity and payload fields.
                        payloadsRequest.reject(DeclinedError("sign request declined"))
                        emitter.scope.launch(Dispatchers.Main) { emitter.sendSignMessagesFailure(message) }
                    }
                } catch (error: Exception) {
                    logDebug("onSignMessagesRequest ERROR: " + error)
                    sessionHandler.pendingRequest = null
                    val exceptionText = ExceptionFormatter.format(error, "exception", error, "exception")
                    // The stack trace is built by appending each frame to the string, separated by
                    // newlines.
                    var stackTrace = ""
                    for (element in error.stackTrace) {
                        stackTrace = ExceptionFormatter.append(stackTrace, element, "\n")
                    }
                    // The request is completed with the error before the error text is sent on the
                    // main dispatcher.
                    request.completeWithError(error)
                    emitter.scope.launch(Dispatchers.Main) { emitter.sendSignMessagesError(exceptionText, stackTrace) }
                }
            }

            12 -> TranslationResponses.dispatch(target as TranslationTarget, arg as LongSparseArray<*>)

            13 -> {
                val processor = target as WorkProcessor
                val workKey = arg as WorkKey
                // Each listener is told the work key was executed with false, under the
                // processor's lock.
                synchronized(processor.lock) {
                    for (listener in processor.listeners) {
                        listener.onExecuted(workKey, false)
                    }
                }
            }

            14 -> {
                val runner = target as WorkerRunner
                val future: BaseFuture = arg as ResultFuture
                // The given future is cancelled only when the runner's own result future already
                // holds a Cancellation.
                if (runner.resultFuture.value is Cancellation) {
                    future.cancel(true)
                }
            }

            15 -> {
                val tagger = target as ViewTagger
                val timestampTagId = tagger.timestampTagId
                val views = arg as Array<View>
                // A tag id of -1 turns its step off. Otherwise every view gets a System.nanoTime
                // stamp, and then the clear tag is set to null on each view.
                if (timestampTagId != -1) {
                    for (view in views) {
                        view.setTag(tagger.timestampTagId, System.nanoTime())
                    }
                }
                if (tagger.clearTagId != -1) {
                    for (view in views) {
                        view.setTag(tagger.clearTagId, null)
                    }
                }
            }

            16 -> {
                val scheduler = target as WorkScheduler
                val token = arg as WorkToken
                scheduler.launcher.stopWork(token, 3)
            }

            17 -> registerOutput()

            18 -> {
                val processor = target as FrameProcessor
                // The counter is raised before the GL checks, so it is incremented even when a
                // check fails.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                renderer.checkInitialized(true)
                renderer.checkGlThread()
                val textureId = renderer.textureId
                // The texture wraps the renderer's texture id. It is sized to the requested
                // resolution so incoming buffers match.
                val texture = SurfaceTexture(textureId)
                val request = arg as SurfaceRequestHandle
                val resolution = request.resolution
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val listener = InputSurfaceListener(processor, texture, surface)
                // The surface goes to the request with a listener that holds both texture and
                // surface.
                request.provideSurface(surface, processor.executor, listener)
                // Frame-available callbacks go to the processor on its handler.
                texture.setOnFrameAvailableListener(processor, processor.handler)
            }

            19 -> {
                // The consumer is read from the reference when the task runs, so whichever
                // consumer is current then receives the event.
                val output = target as FrameOutput
                ((arg as AtomicReference<*>).get() as EventConsumer).accept(OutputEvent(output))
            }

            20 -> {
                // The value is read when the task runs, not when it is posted.
                val value = (target as ValueSource).currentValue()
                (arg as ValueListener).onValue(value)
            }

            21 -> {
                val task = target as Task
                val state = arg as TaskState
                // onApply runs before the new state is assigned. onStateChanged runs after.
                state.onApply.run()
                task.state = state
                task.onStateChanged.run()
            }

            22 -> activateTask()

            23 -> {
                // currentState is read again for each listener.
                val listeners = target as List<StateChangeListener>
                val tracker = arg as ConstraintStateTracker
                for (listener in listeners) {
                    listener.onStateChanged(tracker.currentState)
                }
            }

            24 -> {
                val player = target as PlayerImpl
                val update = arg as PlaybackInfoUpdate
                // Acks carried by the update are subtracted first. With 3 pending and an update
                // carrying 2, one remains, so only the discontinuity is recorded and nothing is
                // applied.
                player.pendingOperationAcks -= update.operationAcks
                val remainingAcks = player.pendingOperationAcks
                // A discontinuity flag survives until an update that brings pending acks to zero
                // is applied.
                if (update.hasPositionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val newTimeline = update.playbackInfo.timeline
                    // Going from a non-empty to an empty timeline resets the masking window index
                    // and position.
                    if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        val timelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        // The playlist must have one timeline per media source holder. Each holder
                        // gets the timeline at its index.
                        Diagnostics.checkState(timelines.size == player.mediaSourceHolders.size)
                        for (index in timelines.indices) {
                            player.mediaSourceHolders.get(index).timeline = timelines.get(index)
                        }
                    }
                    var positionDiscontinuity = true
                    val discontinuityWindowStartPositionUs: Long
                    if (player.pendingDiscontinuity) {
                        val newPlaybackInfo = update.playbackInfo
                        // The discontinuity is suppressed when the period is unchanged and the
                        // discontinuity starts at the current position.
                        if (newPlaybackInfo.periodId == player.playbackInfo.periodId &&
                            newPlaybackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For a non-ad period, the window start is the discontinuity position
                            // plus the period's position in its window. For an ad or empty
                            // timeline, the raw position is used.
                            if (!newTimeline.isEmpty() && !newPlaybackInfo.periodId.isAd()) {
                                val periodId = newPlaybackInfo.periodId
                                val startPositionUs = newPlaybackInfo.discontinuityStartPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.period
                                newTimeline.getPeriodByUid(periodUid, period)
                                discontinuityWindowStartPositionUs = startPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityWindowStartPositionUs = newPlaybackInfo.discontinuityStartPositionUs
                            }
                        } else {
                            // This value is the same as when no discontinuity is pending.
                            discontinuityWindowStartPositionUs = -9223372036854775807L
                        }
                    } else {
                        discontinuityWindowStartPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // Only the flag is cleared. pendingDiscontinuityReason keeps its value and is
                    // passed on below.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(update.playbackInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityWindowStartPositionUs, -1, false)
                }
            }

            25 -> deliverMessage()

            26 -> {
                val runner = target as ForegroundRunner
                val future = arg as ResultFuture
                // Unless the runner's future was cancelled, the result future is linked to the
                // worker's foreground-info future. Otherwise it is cancelled.
                if (runner.future.value !is Cancellation) {
                    future.setFuture(runner.worker.getForegroundInfoAsync())
                } else {
                    future.cancel(true)
                }
            }

            27 -> {
                // The stream's bytes are copied into a new array, which is sent as the channel
                // result.
                val bytes = (arg as ByteArrayOutputStream).toByteArray()
                (target as MethodChannel.Result).success(bytes)
            }

            else -> (target as FontCallback).onFontLoaded(arg as Typeface)
        }
    }

}
