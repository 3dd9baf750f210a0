/*
 * Packs one deferred action into a Runnable. The constructor captures three untyped values and an
 * integer selector. run() casts those values to the types the selected branch expects, then calls
 * into camera, HTTP, wallet signing, work scheduling, media queue, fragment, surface sync, BLE or
 * web view code. No state is shared between branches, and each run touches only the objects it was
 * given. The caller must pair each kind with values of exactly the matching types, or the casts
 * throw. Any selector not listed, including negatives, falls through to the overlay branch.
 */
package app.dispatch2

import app.analytics.SurfaceCompat
import app.auth.coroutines.SignAndSendSuccessCoroutine
import app.auth.coroutines.SignAndSendTransactionsDetailErrorCoroutine
import app.auth.coroutines.SignAndSendTransactionsErrorCoroutine
import app.auth.coroutines.SignTransactionsDetailErrorCoroutine
import app.auth.coroutines.SignTransactionsErrorCoroutine
import app.auth.coroutines.SuccessCoroutine as SignTransactionsSuccessCoroutine
import app.auth.coroutines.WalletAdapterHandler
import app.authorization.AuthorizationResult
import app.ble.ConnectRequest
import app.ble.DeviceConnection
import app.ble.ServiceEntry
import protocol.BooleanCallback
import app.camera.CameraSession
import app.camera.SessionEntry
import app.capture.CaptureConfig
import app.checks.StateChecks
import app.collect.FrozenList
import app.collect.ListBuilder
import app.common.ActionRunnable
import app.dispatch.ExceptionFormatter
import app.common.PeriodQueueTracker
import app.core.MultiHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.executor.TaskExecutor
import app.futures.SettableResultFuture
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpResponse
import app.model.CallHolder
import app.pending.PendingTask
import app.player.PeriodQueue
import app.requests.AuthorizeSource
import app.requests.DeclinedError
import app.requests.SignAndSendSource
import app.requests.SignTransactionsSource
import app.source.PeriodId
import app.support.TaskRunnable
import app.support.TransactionFactory
import app.tasks.Delegate
import app.util.SigningCodec
import app.util.WorkSpecIds
import app.video.SurfaceSyncHelper
import app.wallet.AuthorizeRequest
import app.wallet.SessionHolder
import app.wallet.SignPayloadsRequest
import app.work.ExecutionCallback
import app.work.WorkProcessor
import app.work.WorkRunner
import app.worklog.WorkLogger
import synonex.model.PrivilegedMethodRequest
import synonex.model.RequestType

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.view.KeyEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.concurrent.futures.j_2
import androidx.fragment.app.D0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.l_2
import androidx.fragment.app.y0_2

import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1iSDK
import com.appsflyer.internal.AFi1eSDK
import com.appsflyer.internal.AFj1uSDK
import com.appsflyer.internal.b_2
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.Utils

import io.flutter.embedding.android.KeyEmbedderResponder
import io.flutter.embedding.android.KeyboardMap
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.intercom.android.sdk.overlay.OverlayPresenter

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/**
 * Runs one of several small deferred actions, chosen by [kind], on the three captured values.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : Runnable {
    /**
     * The three fields are never reassigned, so running the same instance again replays the same
     * action on the same objects.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Case 0 hands the holder's capture configuration, the live session and the output
                // surface to the shared configuration helper. None of the three may be null,
                // because the casts are to non-nullable types.
                val configHolder = target as PreviewHolder
                val session = arg as CameraCaptureSession
                val surface = payload as Surface
                CameraSessionHelper.configure(configHolder.config, session, surface)
            }
            1 -> {
                // Case 1 delivers a finished response unless the call was canceled. The cancel
                // flag is read once, on the thread running this, so the callback gets exactly one
                // of onFailure or onResponse.
                val call = (target as CallHolder).call as HttpCall
                val canceled = call.canceler.isCanceled
                val callback = arg as HttpCallback
                if (canceled) {
                    // A canceled call is reported as an IOException with the message Canceled, and
                    // payload is never cast or passed on.
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, payload as HttpResponse)
                }
            }
            2 -> {
                // Case 2 forwards an already captured failure to the callback with no cancel
                // check, unlike case 1.
                val call = (target as CallHolder).call as HttpCall
                val error = payload as Throwable
                (arg as HttpCallback).onFailure(call, error)
            }
            3 -> {
                // Case 3 handles a sign-and-send request. It builds an authorization record from
                // the session identity plus chain and scope, and stores it as the client's pending
                // request. It then either answers on the main dispatcher with a JSON request or
                // declines the source.
                val sessionHolder = target as SessionHolder
                val client = sessionHolder.session.client
                val result = payload as AuthorizationResult
                val session = result.info
                val accounts = result.accounts()
                val source = arg as SignAndSendSource
                val name = session.name
                val uri = session.uri
                val iconUri = session.iconUri
                val chain = result.chain
                val scope = result.scope
                val authRequest =
                    AuthorizeRequest(source, name, uri, iconUri, chain, scope)
                val handler = client.handler as WalletAdapterHandler
                // The record is stored before the allow check, so it is the pending request while
                // the check runs. The catch block clears it again if anything in the try throws.
                client.pendingRequest = authRequest
                // Scope bytes are decoded as UTF-8 only for the text descriptions; the raw bytes
                // go into the outgoing request.
                val scopeString = String(scope, StandardCharsets.UTF_8)
                val payloads = source.payloads
                val payloadsText = payloads.toString()
                val minContextSlot = source.minContextSlot.toString()
                // Description format is space-separated label and value pairs, for example
                // identityUri: followed by the uri, then identityName: followed by the name, and
                // so on through chain.
                val requestDetails =
                    "identityUri: " +
                            uri +
                            " identityName: " +
                            name +
                            " iconRelativeUri: " +
                            iconUri +
                            " authorizationScope: " +
                            scopeString +
                            " payloads: " +
                            payloadsText +
                            " minContextSlot: " +
                            minContextSlot +
                            " chain: " +
                            chain
                val message = "onSignAndSendTransactionsRequest: " + requestDetails
                // Only the first account's key is used. An empty account list throws
                // IndexOutOfBoundsException here, outside the try, so the catch path does not run
                // and the pending request stays stored.
                val authorizedPublicKey = accounts[0].publicKey as ByteArray
                try {
                    // isAllowed decides between the success and decline paths. An exception from
                    // it, from building or serializing the request, or from launching is handled
                    // by the catch below.
                    if (client.isAllowed(authRequest)) {
                        // The request carries the sign-and-send type code, the caller identity,
                        // the raw scope bytes, the first account key, the chain and the payload
                        // list. It is serialized once and the JSON string is handed to the success
                        // coroutine.
                        val response = PrivilegedMethodRequest(
                            RequestType.REQUEST_SIGN_AND_SEND_TRANSACTIONS.value(),
                            name,
                            uri,
                            iconUri,
                            scope,
                            authorizedPublicKey,
                            chain,
                            payloads
                        )
                        val jsonString = response.toJson()
                        val responseMessage =
                            "onSignAndSendTransactionsRequest - response jsonString: " + jsonString
                        // Delivery is moved onto Dispatchers.Main through the handler's own scope,
                        // so it is canceled together with that scope. The coroutine object is cast
                        // to the suspend lambda type that launch expects.
                        handler.scope.launch(
                            Dispatchers.Main,
                            block = SignAndSendSuccessCoroutine(handler, jsonString, null) as suspend CoroutineScope.() -> Unit
                        )
                    } else {
                        // The decline text runs the key and each payload through
                        // SigningCodec.encode, so binary values appear as text. payloads.map
                        // yields a list, which prints in square brackets.
                        val signedAnswer =
                            "onSignAndSendTransactionsRequest FAILED, identityName: " +
                                    name +
                                    ", identityUri: " +
                                    uri +
                                    " iconRelativeUri: " +
                                    iconUri +
                                    " authorizationScope: " +
                                    scopeString +
                                    " authorizedPublicKey: " +
                                    SigningCodec.encode(authorizedPublicKey) +
                                    " payloads: " +
                                    payloads.map { SigningCodec.encode(it) } +
                                    " chain: " +
                                    chain +
                                    " "
                        // The source is failed synchronously, before the error coroutine is even
                        // scheduled, so the requester learns of the decline without waiting for
                        // the main thread.
                        source.fail(DeclinedError("sign request declined"))
                        handler.scope.launch(
                            Dispatchers.Main,
                            block = SignAndSendTransactionsErrorCoroutine(handler, signedAnswer, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                } catch (error: Exception) {
                    val ioError = "onSignAndSendTransactionsRequest ERROR: " + error
                    // Clearing the pending request stops a later lookup from finding this failed
                    // request still stored.
                    client.pendingRequest = null
                    // The exception is passed twice with the label exception; the formatted text
                    // and the stack trace travel as separate arguments to the detail coroutine.
                    val errorText = ExceptionFormatter.format(
                        error,
                        "exception",
                        error,
                        "exception"
                    )
                    val frames = error.stackTrace
                    // append is called once per frame with a newline separator, starting from an
                    // empty string. An exception with no frames leaves the trace text empty.
                    var traceText = ""
                    for (frame in frames) {
                        traceText = ExceptionFormatter.append(traceText, frame, "\n")
                    }
                    // The authorization record is failed with the same exception, and the
                    // main-thread coroutine then reports the text and the trace.
                    authRequest.failWith(error)
                    handler.scope.launch(
                        Dispatchers.Main,
                        block = SignAndSendTransactionsDetailErrorCoroutine(handler, errorText, traceText, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            4 -> {
                // Case 4 mirrors case 3 for sign-only requests. It builds a SignPayloadsRequest
                // that keeps the whole account list, takes the public key from that record instead
                // of accounts[0], and uses pendingSignRequest rather than pendingRequest.
                val sessionHolder = target as SessionHolder
                val client = sessionHolder.session.client
                val result = payload as AuthorizationResult
                val session = result.info
                val accounts = result.accounts()
                val source = arg as SignTransactionsSource
                val name = session.name
                val uri = session.uri
                val iconUri = session.iconUri
                val scope = result.scope
                val chain = result.chain
                val signRequest =
                    SignPayloadsRequest(
                        source,
                        name,
                        uri,
                        iconUri,
                        scope,
                        accounts,
                        chain
                    )
                val handler = client.handler as WalletAdapterHandler
                client.pendingSignRequest = signRequest
                // The logged summary comes from SigningCodec applied to the whole record, rather
                // than being assembled field by field as in case 3.
                val signSummary = SigningCodec.describeRequest(signRequest)
                val message = "onSignTransactionsRequest: " + signSummary
                val authorizedPublicKey = signRequest.authorizedPublicKey
                val payloads = source.payloads
                try {
                    // This is the same allow check as case 3, but passes the sign record. An empty
                    // account list therefore surfaces, if at all, inside the record and not as an
                    // index error here.
                    if (client.isAllowed(signRequest)) {
                        // This differs from the case 3 request only in the type code and in where
                        // the public key came from.
                        val response = PrivilegedMethodRequest(
                            RequestType.REQUEST_SIGN_TRANSACTIONS.value(),
                            name,
                            uri,
                            iconUri,
                            scope,
                            authorizedPublicKey,
                            chain,
                            payloads
                        )
                        val jsonString = response.toJson()
                        val responseMessage =
                            "onSignTransactionsRequest - response jsonString: " + jsonString
                        handler.scope.launch(
                            Dispatchers.Main,
                            block = SignTransactionsSuccessCoroutine(handler, jsonString, null) as suspend CoroutineScope.() -> Unit
                        )
                    } else {
                        // Scope is decoded inline here, with the same UTF-8 charset as case 3.
                        val signedAnswer =
                            "onSignTransactionsRequest FAILED, identityName: " +
                                    name +
                                    ", identityUri: " +
                                    uri +
                                    " iconRelativeUri: " +
                                    iconUri +
                                    " authorizationScope: " +
                                    String(scope, StandardCharsets.UTF_8) +
                                    " authorizedPublicKey: " +
                                    SigningCodec.encode(authorizedPublicKey) +
                                    " payloads: " +
                                    payloads.map { SigningCodec.encode(it) } +
                                    " chain: " +
                                    chain +
                                    " "
                        // As in case 3, the source is declined synchronously before the
                        // main-thread error coroutine is scheduled.
                        source.fail(DeclinedError("sign request declined"))
                        handler.scope.launch(
                            Dispatchers.Main,
                            block = SignTransactionsErrorCoroutine(handler, signedAnswer, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                } catch (error: Exception) {
                    val ioError = "onSignTransactionsRequest ERROR: " + error
                    // Only pendingSignRequest is cleared; a pending sign-and-send request stored
                    // by case 3 is left as is.
                    client.pendingSignRequest = null
                    val errorText = ExceptionFormatter.format(
                        error,
                        "exception",
                        error,
                        "exception"
                    )
                    val frames = error.stackTrace
                    var traceText = ""
                    for (frame in frames) {
                        traceText = ExceptionFormatter.append(traceText, frame, "\n")
                    }
                    // The sign record is failed with the exception before the detail coroutine is
                    // launched.
                    signRequest.failWith(error)
                    handler.scope.launch(
                        Dispatchers.Main,
                        block = SignTransactionsDetailErrorCoroutine(handler, errorText, traceText, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            5 -> {
                // Case 5 reads the identity, chain and scope from the authorization result and
                // constructs an authorization record from them. It then completes the same arg
                // object through its BooleanCallback view with null, so arg must implement both
                // AuthorizeSource and BooleanCallback.
                val result = payload as AuthorizationResult
                val session = result.info
                val source = arg as AuthorizeSource
                val chain = result.chain
                val scope = result.scope
                val name = session.name
                val uri = session.uri
                val iconUri = session.iconUri
                AuthorizeRequest(source, name, uri, iconUri, chain, scope)
                val callback = arg as BooleanCallback
                callback.complete(null)
            }
            6 -> {
                // Case 6 runs after a worker's future settles and reports the outcome to every
                // registered listener.
                val processor = target as WorkProcessor
                val future = arg as SettableResultFuture
                val runner = payload as WorkRunner
                // This defaults to true. If get is interrupted or the future failed, listeners are
                // told reschedule = true.
                var needsReschedule = true
                try {
                    // get blocks the running thread until the worker's result is set; the value is
                    // then cast to Boolean.
                    needsReschedule = future.get() as Boolean
                } catch (ignored: InterruptedException) {
                } catch (ignored: ExecutionException) {
                }
                // The lookup, the cleanup and the listener calls all run under processor.lock, so
                // listeners run after any cleanup of this runner has finished.
                synchronized(processor.lock) {
                    val workId = WorkSpecIds.idOf(runner.workSpec)
                    val workSpecId = workId.workSpecId
                    // This is an identity comparison. The entry is cleaned up only if it still
                    // holds this very runner, so a newer runner registered under the same id is
                    // left alone.
                    if (processor.findWorker(workSpecId) === runner) {
                        processor.cleanUpWorker(workSpecId)
                    }
                    WorkLogger.get().debug(
                        WorkProcessor.TAG,
                        WorkProcessor::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + needsReschedule
                    )
                    // Listeners are called in list order while the lock is held. A listener that
                    // calls back into code taking the same lock on this thread re-enters the
                    // monitor, since JVM monitors are reentrant.
                    for (callback in processor.listeners as ArrayList<ExecutionCallback>) {
                        callback.onWorkExecuted(workId, needsReschedule)
                    }
                }
            }
            7 -> {
                // Case 7 picks one of the two runnables by the session's enabled flag as it stands
                // when this runs, not when the runnable was built.
                val cameraSession = target as CameraSession
                if (cameraSession.enabled) (arg as Runnable).run() else (payload as Runnable).run()
            }
            8 -> {
                // Case 8 applies a capture config to the session controller and settles the
                // completer. It calls a with null on success and b with the RuntimeException on
                // failure; any other Throwable propagates out of run and b is not called.
                val config = arg as CaptureConfig
                val completer = payload as j_2<Any?>
                val cameraSession = target as CameraSession
                try {
                    cameraSession.controller.update(config)
                    completer.a(null)
                } catch (e: RuntimeException) {
                    completer.b(e)
                }
            }
            9 -> {
                (target as MultiHolder).linkConsumer(arg as SessionEntry, payload as Map.Entry<*, *>)
            }
            10 -> {
                // Case 10 refreshes the queue tracker after the period queue changes. It stores
                // the new period list, marks its head as the playing period and payload as the
                // reading period, and then recomputes timelines.
                val periodQueue = target as PeriodQueue
                val periods = (arg as ListBuilder).build()
                val analytics = periodQueue.analytics
                val player = analytics.player
                val tracker = analytics.queueTracker
                // The built list replaces the tracker's queue wholesale, even when it is empty.
                tracker.queue = FrozenList.copyOf(periods)
                // With an empty list, the playing and reading periods keep their previous values
                // and payload is never cast.
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = periods.get(0) as PeriodId
                    val readingPeriod = payload as PeriodId
                    tracker.readingPeriod = readingPeriod
                }
                // The current period is computed only when none is set, from the player, the new
                // queue, the playing period and the tracker's period. An existing value is kept
                // even if the queue changed.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player,
                        tracker.queue as FrozenList,
                        tracker.playingPeriod,
                        tracker.period
                    )
                }
                // Timelines are updated last, so they see the queue and periods assigned above.
                tracker.updateTimelines(player.currentTimeline())
            }
            11 -> {
                // Case 11 wraps the pending task and completer in a TaskRunnable created with the
                // literal 4 and submits it to the executor. This run returns without waiting for
                // the task.
                val task = arg as PendingTask
                val completer = payload as j_2<Any?>
                (target as TaskExecutor).execute(TaskRunnable(task, 4, completer))
            }
            12 -> {
                // Case 12 ends the view's transition in its container first, and only then makes
                // the chained call on anim.c.a with the animation.
                val container = target as ViewGroup
                val anim = payload as e_2
                container.endViewTransition(arg as View)
                anim.c.a.c(anim)
            }
            13 -> {
                // Case 13 takes the fragment from arg when effect.o is true and from target
                // otherwise, then queries that fragment's enter transition callback.
                val effect = payload as l_2
                val inFragment = (target as D0_2).c
                val outFragment = (arg as D0_2).c
                if (effect.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            14 -> {
                // The rect comes from payload and the view from arg, and they are passed in that
                // order.
                val epicenterRect = payload as Rect
                y0_2.g(epicenterRect, arg as View)
            }
            15 -> {
                // Cases 15 to 18 and 21 to 28 only unpack the three fields and forward them to a
                // static helper in the order that helper's parameters require.
                AFb1rSDK.f(
                    target as AFb1rSDK,
                    arg as Context,
                    payload as Intent
                )
            }
            16 -> {
                AFd1iSDK.a(
                    target as AFd1iSDK,
                    arg as Throwable,
                    payload as String
                )
            }
            17 -> {
                AFj1uSDK.e(
                    target as AFj1uSDK,
                    arg as AFi1eSDK,
                    payload as Runnable
                )
            }
            18 -> {
                // Case 18 passes a callable, the executor to run it on and a delegate to Utils.e.
                val callable = target as Callable<*>
                val executor = arg as Executor
                val delegate = payload as Delegate
                Utils.e(callable, executor, delegate)
            }
            19 -> {
                // Case 19 syncs a surface view with its window's root surface control. It creates
                // a sync group, registers the root control, runs the payload, and then applies a
                // fresh transaction on the next draw.
                val syncHelper = target as SurfaceSyncHelper
                val surfaceView = arg as SurfaceView
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                // rootSurfaceControl is null while the view is not attached to a window. In that
                // case nothing happens at all, including the payload runnable.
                if (rootSurfaceControl != null) {
                    val syncGroup = b_2.h()
                    // The group is stored on the helper before use, so the helper always holds the
                    // group from the latest attached run.
                    syncHelper.syncGroup = syncGroup
                    // The result of adding the root control goes through StateChecks.check before
                    // the payload runs.
                    StateChecks.check(syncGroup.add(rootSurfaceControl, ActionRunnable(0)))
                    (payload as Runnable).run()
                    SurfaceCompat.applyOnDraw(rootSurfaceControl, TransactionFactory.create())
                }
            }
            20 -> {
                // Case 20 records the device id on the client's connection. It stores the entry's
                // value in the owner's cache under its key when the value is present, then calls
                // update on the session.
                val bleClient = (target as ConnectRequest).client
                val deviceId = arg as String
                val connection = bleClient.e as DeviceConnection
                connection.deviceId = deviceId
                val entry = payload as ServiceEntry
                val value = entry.value()
                val connectionSession = connection.session
                // A null value leaves the cache and the changed flag untouched, but update still
                // runs.
                if (value != null) {
                    val owner = connectionSession.owner
                    val key = entry.key()
                    owner.cache.map.put(key, value)
                    connectionSession.changed = true
                }
                connectionSession.update()
            }
            21 -> {
                KeyEmbedderResponder.a(
                    target as KeyEmbedderResponder,
                    arg as KeyboardMap.KeyPair,
                    payload as KeyEvent
                )
            }
            22 -> {
                FlutterFirebaseCorePlugin.d(
                    target as FlutterFirebaseCorePlugin,
                    arg as FirebaseApp,
                    payload as Delegate
                )
            }
            23 -> {
                // The type order here is reversed from case 22: arg is the Delegate and payload is
                // the app.
                FlutterFirebaseCrashlyticsPlugin.a(
                    target as FlutterFirebaseCrashlyticsPlugin,
                    arg as Delegate,
                    payload as FirebaseApp
                )
            }
            24 -> {
                FlutterFirebaseMessagingPlugin.m(
                    target as FlutterFirebaseMessagingPlugin,
                    arg as Map<String, Any?>,
                    payload as Delegate
                )
            }
            25 -> {
                // Cases 25 and 28 pass a render-process-gone detail, and cases 26 and 27 a
                // resource request, to the compat or the plain client implementation respectively.
                val detail = payload as RenderProcessGoneDetail
                WebViewClientProxyApi.WebViewClientCompatImpl.f(
                    target as WebViewClientProxyApi.WebViewClientCompatImpl,
                    arg as WebView,
                    detail
                )
            }
            26 -> {
                val request = payload as WebResourceRequest
                WebViewClientProxyApi.WebViewClientCompatImpl.j(
                    target as WebViewClientProxyApi.WebViewClientCompatImpl,
                    arg as WebView,
                    request
                )
            }
            27 -> {
                val request = payload as WebResourceRequest
                WebViewClientProxyApi.WebViewClientImpl.f(
                    target as WebViewClientProxyApi.WebViewClientImpl,
                    arg as WebView,
                    request
                )
            }
            28 -> {
                val detail = payload as RenderProcessGoneDetail
                WebViewClientProxyApi.WebViewClientImpl.a(
                    target as WebViewClientProxyApi.WebViewClientImpl,
                    arg as WebView,
                    detail
                )
            }
            else -> {
                // Every other kind ends here. payload is cast to Int?, the only nullable cast in
                // run, so a null payload is passed through rather than failing the cast.
                OverlayPresenter.e(target as OverlayPresenter, arg as ViewGroup, payload as Int?)
            }
        }
    }
}
