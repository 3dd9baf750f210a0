/*
 * Drives the plug-in end to end under Robolectric with no Dart code: the test stands in for Dart
 * by sending messages through the engine's executor, and for the user by answering permission
 * requests and started screens. run attaches the plug-in, opens both event streams, then plays
 * each step through callStep or dappStep and prints the dApp answers that have come in. Replies,
 * events and dApp answers all feed remember, which fills vars, and resolve reads vars when a later
 * step names "$field". Everything runs on the test thread, so pump is what lets the main looper
 * and other threads advance between checks.
 */
package example

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import com.solanamobile.synonex.Wallet
import dapp.DappClient
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import java.io.File
import java.time.Duration
import java.util.concurrent.CompletableFuture
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import synonex.SynoNexPlugin

/**
 * The example start: plays the Flutter engine's part. It attaches SynoNexPlugin to a stand-in
 * engine and to an activity, listens on both event channels, sends the steps of the JSON file
 * named by -Dcalls in order and prints every reply and event.
 *
 * A step is {"method": name, "arguments": {...}}: a call on the method channel. A string argument
 * "$name" takes the value of the last field of that name in an earlier JSON reply. When the call
 * starts a vault screen, the user approves it ("vault": "cancel" cancels it; "phrase" is the phrase
 * typed at the import screen); when it asks for the vault permission, the user grants it
 * ("permission": "deny" refuses it). {"dapp": "new"} makes the dApp's association URI
 * ($associationUri), {"dapp": "connect"} connects it after the launch call, and {"dapp": method,
 * "params": {...}} sends the dApp's request; the wallet's answer is printed when it comes.
 */
@RunWith(RobolectricTestRunner::class)
class EngineExample {
    private val engine = FlutterEngine()
    /**
     * Leaf fields gathered from replies, events and dApp answers, plus associationUri from
     * dappStep; a later field of the same name replaces an earlier one.
     */
    private val vars = HashMap<String, Any?>()
    /**
     * dApp requests whose answers are not printed yet; printAnswers drops each one once its future
     * is done.
     */
    private val answers = ArrayList<Pair<String, CompletableFuture<JSONObject>>>()
    private var dapp: DappClient? = null
    /**
     * Compared by identity, so a request the shadow still reports on later passes is not answered
     * twice.
     */
    private var answeredPermission: Any? = null
    /**
     * Counts events from both streams; dappStep compares it before and after a request.
     */
    private var eventCount = 0

    @Test
    fun run() {
        val file = System.getProperty("calls").orEmpty()
        // An empty name, or one starting with $, stops the run with the usage message.
        require(file.isNotEmpty() && !file.startsWith("$")) { "name the file of calls with -Dcalls=FILE" }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = SynoNexPlugin()
        plugin.onAttachedToEngine(FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine))
        val binding = ActivityPluginBinding(activity)
        plugin.onAttachedToActivity(binding)
        // Each stream's handler is set before "listen" is sent, so an event sent as the stream
        // opens is already caught.
        for (channel in listOf("flutter_seed_vault_sdk_stream", "flutter_seed_vault_sdk_stream_posm")) {
            engine.dartExecutor.setDartMessageHandler(channel) { message, _ ->
                println("event  $channel: $message")
                // Counting comes first; an event that is a one-element list holding a JSON string
                // is then mined for "$name" values.
                eventCount++
                ((message as? List<*>)?.singleOrNull() as? String)?.let { remember(it) }
            }
            engine.dartExecutor.sendFromDart(channel, MethodCall("listen", null)) { }
        }
        val steps = JSONArray(File(file).readText())
        for (i in 0 until steps.length()) {
            val step = steps.getJSONObject(i)
            if (step.has("dapp")) dappStep(step) else callStep(step, activity, binding)
            // Answers that arrived during a step are printed right after it.
            printAnswers()
        }
        // After the last step, outstanding dApp answers get up to three seconds; any still
        // unanswered then is not printed.
        pump(3_000) { answers.isEmpty() }
        printAnswers()
        dapp?.close()
    }

    private fun callStep(step: JSONObject, activity: Activity, binding: ActivityPluginBinding) {
        val method = step.getString("method")
        // resolve fills in "$name" strings and turns JSON objects into the maps the plug-in
        // receives; a step without arguments sends null.
        val arguments = step.optJSONObject("arguments")?.let { resolve(it) }
        val reply = CompletableFuture<Any?>()
        engine.dartExecutor.sendFromDart("flutter_seed_vault_sdk", MethodCall(method, arguments)) { reply.complete(it) }
        val shadow = shadowOf(activity)
        // Each pass answers at most one new permission request and one started screen, and the
        // wait ends once the reply is in; after five seconds without it the step moves on.
        pump(5_000) {
            val permission = shadow.lastRequestedPermission
            if (permission != null && permission !== answeredPermission) {
                answeredPermission = permission
                // 0 and -1 are the values of PERMISSION_GRANTED and PERMISSION_DENIED.
                val answer = if (step.optString("permission") == "deny") -1 else 0
                println("user   ${if (answer == 0) "grants" else "refuses"} ${permission.requestedPermissions.joinToString()}")
                binding.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, intArrayOf(answer))
            }
            // The permission request shows as a started screen too; it was answered above.
            val started = shadow.nextStartedActivityForResult?.takeIf { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
            // nextStartedActivityForResult takes the screen off the shadow's queue, so each
            // started screen is answered once.
            if (started != null) {
                if (step.optString("vault") == "cancel") {
                    println("user   cancels the vault screen ${started.intent.action}")
                    binding.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
                } else {
                    println("user   approves the vault screen ${started.intent.action}")
                    // With no "phrase" in the step, the null fallback passes null.
                    val result = Wallet.approve(started.intent, step.optString("phrase", null))
                    binding.onActivityResult(started.requestCode, result.resultCode, result.resultData)
                }
            }
            reply.isDone
        }
        // A missing reply prints as "(no reply)" and adds nothing to vars.
        val envelope = if (reply.isDone) reply.get() else "(no reply)"
        println("reply  $method: $envelope")
        ((envelope as? List<*>)?.singleOrNull() as? String)?.let { remember(it) }
    }

    private fun dappStep(step: JSONObject) {
        // A "new" step must come first: "connect" and request steps use dapp!!, which throws while
        // no client exists.
        when (val what = step.getString("dapp")) {
            "new" -> DappClient().also { dapp = it; vars["associationUri"] = it.associationUri() }
            "connect" -> {
                val connected = dapp!!.connect()
                pump(10_000) { connected.isDone }
                // Not done within ten seconds and completed with an exception both print "failed".
                println("dapp   connect: ${if (connected.isDone && !connected.isCompletedExceptionally) "connected" else "failed"}")
            }
            else -> {
                // params are resolved like method arguments, then turned back into a JSONObject;
                // missing params send an empty object.
                val params = JSONObject(resolve(step.optJSONObject("params") ?: JSONObject()))
                // Taken before the call, so only events arriving after it end the wait below.
                val seen = eventCount
                val answer = dapp!!.call(what, params)
                // The answer is not awaited here; printAnswers prints it after this step, a later
                // one or the final wait in run.
                answers.add(what to answer)
                // The request has reached Dart when its event comes, or the wallet answered it itself.
                pump(5_000) { eventCount > seen || answer.isDone }
            }
        }
    }

    private fun printAnswers() {
        // filter makes a new list, so removing from answers inside forEach does not disturb the
        // iteration.
        answers.filter { it.second.isDone }.forEach { (method, answer) ->
            val text = runCatching { answer.get().toString() }.getOrElse { "failed: ${it.message}" }
            println("dapp   $method answered: $text")
            // A failed answer throws from get again and runCatching skips it; a successful one
            // feeds its JSON into vars.
            runCatching { remember(answer.get().toString()) }
            answers.remove(method to answer)
        }
    }

    /** Keeps every field of a JSON reply, nested ones too, for "$name" arguments. */
    private fun remember(text: String) {
        // Only scalar values are stored; objects and arrays are walked into, so a nested "id" is
        // kept under "id" with no path.
        fun walk(value: Any?) {
            when (value) {
                is JSONObject -> value.keys().forEach { key ->
                    val v = value.get(key)
                    if (v !is JSONObject && v !is JSONArray) vars[key] = v
                    walk(v)
                }
                is JSONArray -> for (i in 0 until value.length()) walk(value.get(i))
            }
        }
        // Text that is not a JSON object, such as an array, is ignored.
        runCatching { walk(JSONObject(text)) }
    }

    /** A JSON value as the Dart side's codec hands it to the plug-in: maps, array lists, ints. */
    private fun resolve(value: Any?): Any? = when (value) {
        is JSONObject -> HashMap<String, Any?>().also { map -> value.keys().forEach { map[it] = resolve(value.get(it)) } }
        is JSONArray -> ArrayList<Any?>().also { list -> for (i in 0 until value.length()) list.add(resolve(value.get(i))) }
        // JSONObject.NULL becomes a plain null. A "$name" string is replaced only when vars has
        // that name, so "$missing" is sent as literal text.
        JSONObject.NULL -> null
        is String -> if (value.startsWith("$") && vars.containsKey(value.substring(1))) vars[value.substring(1)] else value
        else -> value
    }

    /**
     * The Any? overload always yields a HashMap for a JSONObject.
     */
    private fun resolve(value: JSONObject): HashMap<String, Any?> = resolve(value as Any?) as HashMap<String, Any?>

    /** Runs the main looper, its clock following the time waited, until [done] holds or the time is up. */
    private fun pump(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock on 10 ms and runs what became due, then sleeps 10
            // ms of real time so work on other threads can advance; the deadline is wall-clock
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // A final idle runs whatever is already due, even when done held before the first pass.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
