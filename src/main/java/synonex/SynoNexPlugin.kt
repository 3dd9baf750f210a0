/*
 * Connects a Flutter method channel to a seed vault SDK and to a wallet adapter handler, and
 * answers most calls with JSON strings built from key/value maps. Calls are handled in one of
 * three ways: answered at once, run in a coroutine on the main dispatcher that answers its own
 * Result, or deferred. A deferred call stores its Result in pendingResult, opens a vault screen or
 * a permission dialog, and is answered and cleared later by onActivityResult or
 * onRequestPermissionsResult when the request code matches. The activity listeners are added when
 * an activity is attached and removed when it is detached. The lateinit fields are set in
 * onAttachedToEngine, which must run before any channel call arrives.
 */
package synonex

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import androidx.annotation.NonNull
import app.auth.coroutines.SynoNexKey
import app.auth.coroutines.WalletAdapterHandler
import app.signin.SignInResult
import app.util.SigningRequestJson
import app.util.toByteArray
import app.wallet2.WalletBridge
import com.solanamobile.synonex.SynoNex
import com.solanamobile.synonex.Wallet
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import synonex.model.IntentDescriptor

/**
 * Implements the activity result and permission result listener interfaces so the same object can
 * be registered on the activity binding and receive the outcome of the screens and dialogs it
 * starts.
 */
class SynoNexPlugin: FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
  /**
   * Set in onAttachedToEngine; reading it earlier throws UninitializedPropertyAccessException, as
   * it does for the other lateinit fields.
   */
  private lateinit var applicationContext : Context
  private lateinit var channel : MethodChannel
  private lateinit var eventChannel: EventChannel
  /**
   * Second event stream, separate from eventChannel and served by PoSMEventStreamHandler.
   */
  private lateinit var eventChannelPoSM: EventChannel
  /**
   * The single Result waiting for an activity or permission callback. Each deferred method call
   * overwrites it, so only the most recent such call is tracked. The callbacks reset it to null
   * after answering.
   */
  internal var pendingResult: Result? = null

  private var activityBinding: ActivityPluginBinding? = null
  /**
   * Null whenever no activity is bound, so calls made through activity?. do nothing in that state.
   */
  internal val activity get() = activityBinding?.activity

  /**
   * Both services are created fresh on each engine attach and live as long as this plugin object.
   */
  lateinit var solanaSynoNexService: WalletBridge
  lateinit var mobileWalletAdapterService: WalletAdapterHandler

  /**
   * Both sinks start as null, and any code that emits through them must handle the null case.
   */
  var eventSink: EventSink? = null
  var eventSinkPoSM: EventSink? = null

  /**
   * Creates the services and channels and installs the handlers. The channel names must match the
   * names used on the Dart side, or calls and streams will not reach this object.
   */
  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
    this.applicationContext  = flutterPluginBinding.applicationContext
    solanaSynoNexService = WalletBridge()
    mobileWalletAdapterService = WalletAdapterHandler()

    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "flutter_seed_vault_sdk")
    channel.setMethodCallHandler(this)

    eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "flutter_seed_vault_sdk_stream")
    // The stream handlers receive the plugin itself, which gives them access to its public fields
    // such as the sinks and services.
    eventChannel.setStreamHandler(MainEventStreamHandler(this))

    eventChannelPoSM = EventChannel(flutterPluginBinding.binaryMessenger, "flutter_seed_vault_sdk_stream_posm")
    eventChannelPoSM.setStreamHandler(PoSMEventStreamHandler(this))
  }

  /**
   * Dispatches on the method name. Unknown names fall through to notImplemented, so the Dart
   * caller receives a missing-implementation error instead of a hang.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    // The application context, not the activity, is used for permission checks and SDK queries, so
    // these calls work even while no activity is bound.
    val context = applicationContext
    when(call.method) {
      SynoNexMethod.IS_SEED_VAULT_AVAILABLE.methodName -> {
        try {
          // Null when the Dart side omitted the key. That leads to the explicit error below
          // instead of a default value.
          val allowSimulated = call.argument<Boolean>(ArgumentKey.ALLOW_SIMULATED.value)
          allowSimulated?.let {
            val isAvailable = SynoNex.isAvailable(context, it)
            var jsonObject = mutableMapOf<String, Any?>()
            // The answer is a one-key JSON object. For example, if the vault is available, the
            // Dart side receives the IS_SEED_VAULT_AVAILABLE key mapped to true.
            jsonObject[SynoNexKey.IS_SEED_VAULT_AVAILABLE.value] = isAvailable
            result.success(JSONObject(jsonObject).toString())
          } ?: sendError(
            ErrorCode.IS_SEED_VAULT_AVAILABLE_ERROR.toString(),
            "allowSimulated argument is null.",
            null,
            result
          )
        }
        catch (e: Exception) {
          // The details string joins every stack frame, each followed by a newline. Two frames a
          // and b give "a\nb\n". The other catch blocks build their details the same way.
          sendError(
            ErrorCode.IS_SEED_VAULT_AVAILABLE_ERROR.toString(),
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      // Stored before the check so that onRequestPermissionsResult can answer the call once the
      // dialog closes.
      SynoNexMethod.REQUEST_ACCESS_SEED_VAULT_PERMISSION.methodName -> {
        pendingResult = result
        try {
          val permissionResult = context.checkSelfPermission("com.solanamobile.synonex.ACCESS_SEED_VAULT")
          // If the permission is already granted, the call is answered at once with true, and no
          // dialog is shown.
          if(permissionResult == PackageManager.PERMISSION_GRANTED) {
            var jsonObject = mutableMapOf<String, Any?>()
            jsonObject[SynoNexKey.ACCESS_SEED_VAULT_PERMISSION_GRANTED.value] = true
            result.success(JSONObject(jsonObject).toString())
          } else {
            // The user's choice arrives in onRequestPermissionsResult under this same request
            // code, which must match the value checked there.
            activity?.requestPermissions(arrayOf("com.solanamobile.synonex.ACCESS_SEED_VAULT"), RequestCode.REQUEST_ACCESS_SEED_VAULT_PERMISSION.value)
          }
        }
        catch (e: Exception) {
          sendError(
            ErrorCode.REQUEST_ACCESS_SEED_VAULT_PERMISSION_ERROR.toString(),
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      SynoNexMethod.GET_IMPLEMENTATION_LIMITS.methodName -> {
        try {
          // Synchronous static query whose toJson string is returned as is, so any exception it
          // throws is caught right here.
          result.success(WalletBridge.getImplementationLimits(context).toJson())
        }
        catch (e: Exception) {
          sendError(
            ErrorCode.GET_IMPLEMENTATION_LIMITS_ERROR.toString(),
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      SynoNexMethod.GET_AUTHORIZED_SEEDS.methodName -> {
        // GlobalScope.launch returns immediately. The handler runs on the main thread and answers
        // result itself, so onMethodCall does not wait for it.
        GlobalScope.launch(Dispatchers.Main) {
          AuthorizeHandler(this@SynoNexPlugin, context, result).handle()
        }
      }
      SynoNexMethod.HAS_UNAUTHORIZED_SEEDS.methodName -> {
        GlobalScope.launch(Dispatchers.Main) {
          HasPermissionCoroutine(this@SynoNexPlugin, context, result).run()
        }
      }
      // Deferred call. The coroutine only starts the request, and onActivityResult answers
      // pendingResult under REQUEST_AUTHORIZE_SEED_ACCESS.
      SynoNexMethod.AUTHORIZE_SEED.methodName -> {
        pendingResult = result
        GlobalScope.launch(Dispatchers.Main) {
          runAuthorizeSeedRequest(this@SynoNexPlugin)
        }
      }
      // Deferred the same way, and answered under REQUEST_CREATE_SEED.
      SynoNexMethod.CREATE_SEED.methodName -> {
        pendingResult = result
        GlobalScope.launch(Dispatchers.Main) {
          runCreateSeedRequest(this@SynoNexPlugin)
        }
      }
      // Deferred the same way, and answered under REQUEST_IMPORT_SEED.
      SynoNexMethod.IMPORT_SEED.methodName -> {
        pendingResult = result
        GlobalScope.launch(Dispatchers.Main) {
          runImportSeedRequest(this@SynoNexPlugin)
        }
      }
      // Not deferred. The handler receives result and answers it directly.
      SynoNexMethod.DEAUTHORIZE_SEED.methodName -> {
        GlobalScope.launch(Dispatchers.Main) {
          runDeauthorizeSeedMethodCall(this@SynoNexPlugin, context, call, result)
        }
      }
      // Runs through MethodCallCoroutine, which receives the plugin, the call and the result.
      SynoNexMethod.GET_ACCOUNTS_FOR_SEED.methodName -> {
        GlobalScope.launch(Dispatchers.Main) {
          MethodCallCoroutine(this@SynoNexPlugin, context, call, result).run()
        }
      }
      // The three account-update calls are answered by their handlers, not through pendingResult.
      SynoNexMethod.UPDATE_ACCOUNT_NAME.methodName -> {
        GlobalScope.launch(Dispatchers.Main) {
          runUpdateAccountNameMethodCall(this@SynoNexPlugin, context, call, result)
        }
      }
      SynoNexMethod.UPDATE_ACCOUNT_IS_WALLET_IN_USE.methodName -> {
        GlobalScope.launch(Dispatchers.Main) {
          runUpdateAccountIsUserWallet(this@SynoNexPlugin, context, call, result)
        }
      }
      SynoNexMethod.UPDATE_ACCOUNT_IS_VALID.methodName -> {
        GlobalScope.launch(Dispatchers.Main) {
          runUpdateAccountIsValid(this@SynoNexPlugin, context, call, result)
        }
      }
      // Deferred. onActivityResult handles this call's request code in the same branch as
      // SIGN_TRANSACTIONS.
      SynoNexMethod.SIGN_TRANSACTION.methodName -> {
        pendingResult = result
        GlobalScope.launch(Dispatchers.Main) {
          runSignTransactionRequest(this@SynoNexPlugin, context, call)
        }
      }
      SynoNexMethod.SIGN_TRANSACTIONS.methodName -> {
        pendingResult = result
        GlobalScope.launch(Dispatchers.Main) {
          runSignTransactionsRequest(this@SynoNexPlugin, call)
        }
      }
      // Deferred, and answered in onActivityResult under REQUEST_SIGN_MESSAGES.
      SynoNexMethod.SIGN_MESSAGES.methodName -> {
        pendingResult = result
        GlobalScope.launch(Dispatchers.Main) {
          runSignMessagesRequest(this@SynoNexPlugin, call)
        }
      }
      // Rebuilds an intent description from a Dart map and passes it to the wallet adapter
      // handler. The call is answered synchronously.
      SynoNexMethod.MOBILE_WALLET_ADAPTER_PROCESS_LAUNCH.methodName -> {
        try {
          // Null if the intent key is absent, which leads to the "intentJson argument is null."
          // error below.
          val descriptor = call.argument<HashMap<String, Any?>>(ArgumentKey.INTENT.value)
          descriptor?.let {
            // Map.getValue throws NoSuchElementException for an absent key. Each of the six keys
            // must therefore be present, even when its value is null. An absent key, a null action
            // or a value of the wrong type ends in the catch block with this method's error code.
            val intentDescriptor = IntentDescriptor(
              fromPackageName = descriptor.getValue("fromPackageName") as String?,
              fromSignatures = descriptor.getValue("fromSignatures") as List<String>?,
              action = descriptor.getValue("action") as String? ?: throw Exception("action argument is null."),
              data = descriptor.getValue("data") as String?,
              categories = descriptor.getValue("categories") as List<String>?,
              extra = descriptor.getValue("extra") as HashMap<String, Any?>?
            )
            // activity may be null here and is passed through unchanged. A false return is
            // reported as an error, not as a success with a flag.
            val success = mobileWalletAdapterService.handleAssociationIntent(
              context = context,
              activity = activity,
              intent = intentDescriptor
            )
            if (!success) {
              sendError(
                ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_LAUNCH_ERROR.toString(),
                "Mobile wallet adapter - Unable to process launch.",
                null,
                result
              )
            } else {
              // Success carries no payload.
              result.success(null)
            }
          }
          ?: sendError(
            ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_LAUNCH_ERROR.toString(),
            "intentJson argument is null.",
            null,
            result
          )
        }
        catch (e: Exception) {
          sendError(
            ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_LAUNCH_ERROR.toString(),
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      // Passes the Dart side's decision on a pending authorize request to the wallet adapter
      // handler.
      SynoNexMethod.MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS.methodName -> {
        val errorCode = ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR.toString()
        try {
          // Null when there are no callbacks or no pending authorize request. Both cases lead to
          // the "no pending authorise request" error.
          val authorise = mobileWalletAdapterService.callbacks?.authorizeRequest

          // The lambda value is unused, and only its presence matters. Each `return` inside the
          // run blocks below is a non-local return from onMethodCall, since let and run are
          // inline. After a missing argument is reported, nothing else runs and the call gets no
          // second answer.
          authorise?.let { _ ->
              val authorised = call.argument<Boolean>("authorised") ?: run {
                sendError(errorCode, "authorised argument is null.", null, result); return
              }
              val verified = call.argument<Boolean>("verified") ?: run {
                sendError(errorCode, "verified argument is null.", null, result); return
              }
              val publicKeyBytes = call.argument<ArrayList<Int>>("publicKeyBytes") ?: run {
                sendError(errorCode, "publicKeyBytes argument is null.", null, result); return
              }
              val accountLabel = call.argument<String>("accountLabel") ?: run {
                sendError(errorCode, "accountLabel argument is null.", null, result); return
              }

              // Dart sends the key as a list of integers. The toByteArray extension from app.util
              // turns it into bytes.
              val publicKey = publicKeyBytes.toByteArray()
              val authorizationScope = call.argument<String>("authorizationScope") ?: run {
                sendError(errorCode, "authorizationScope argument is null.", null, result); return
              }
              val associationType = call.argument<String>("associationType") ?: run {
                sendError(errorCode, "associationType argument is null.", null, result); return
              }
              val chain = call.argument<String>("chain") ?: run {
                sendError(errorCode, "chain argument is null.", null, result); return
              }
              // The identity fields, features and addresses are optional and are passed on as null
              // when absent.
              val identityUri = call.argument<String?>("identityUri")
              val identityName = call.argument<String?>("identityName")
              val iconRelativeUri = call.argument<String?>("iconRelativeUri")
              val features = call.argument<List<String>>("features")?.toTypedArray()
              val addresses = call.argument<List<String>>("addresses")?.toTypedArray()

              // Optional as a whole. If it is present, address, signedMessage and signature are
              // required, while signatureType may be missing but otherwise must be exactly
              // "ed25519".
              val signInResult: SignInResult? = call.argument<Map<String, String>>("signInResult")?.let { map ->
                val address = map["address"] ?: run {
                  sendError(errorCode, "signInResult address argument is null.", null, result); return
                }
                val signedMessage = map["signedMessage"] ?: run {
                  sendError(errorCode, "signInResult signedMessage argument is null.", null, result); return
                }
                val signature = map["signature"] ?: run {
                  sendError(errorCode, "signInResult signature argument is null.", null, result); return
                }
                val signatureType = map["signatureType"]

                if (signatureType != null && signatureType != "ed25519") {
                  sendError(errorCode, "Unsupported signatureType: $signatureType.", null, result); return
                }

                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // block below reports it with this method's error code.
                SignInResult(
                  address = Base64.decode(address, Base64.DEFAULT),
                  signedMessage = Base64.decode(signedMessage, Base64.DEFAULT),
                  signature = Base64.decode(signature, Base64.DEFAULT),
                  signatureType = signatureType
                )
              }

            // Positional arguments, so the order must match the handler's parameter list. Note
            // that chain comes after iconRelativeUri here, not after associationType.
            mobileWalletAdapterService.processAuthorisationStatus(
              authorised,
              verified,
              publicKey,
              accountLabel,
              authorizationScope,
              associationType,
              identityUri,
              identityName,
              iconRelativeUri,
              chain,
              features,
              addresses,
              signInResult
            )
            // Answered only after the handler returns without throwing.
            result.success(null)
          } ?: sendError(
            errorCode,
            "There is no pending authorise request to process.",
            null,
            result
          )
        }
        catch (e: Exception) {
          sendError(
            errorCode,
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      // Uses nested if/else instead of early returns. The arguments are checked in the order
      // authorizationScope, authorizedPublicKey, chain, signedPayloads, and only the first missing
      // one is reported.
      SynoNexMethod.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_STATUS.methodName -> {
        val errorCode = ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR.toString()
        try {
          // A null request means no sign-transactions request is waiting, which is reported
          // through the trailing ?: branch.
          val signTransactions = mobileWalletAdapterService.callbacks?.signTransactionsRequest
          signTransactions?.let { _ ->
            val authorizationScope = call.argument<String>(
              "authorizationScope"
            )
            if (authorizationScope == null) {
              sendError(
                errorCode,
                "authorizationScope argument is null.",
                null,
                result
              )
            } else {
              val authorizedPublicKey = call.argument<String>(
                "authorizedPublicKey"
              )
              if (authorizedPublicKey == null) {
                sendError(
                  errorCode,
                  "authorizedPublicKey argument is null.",
                  null,
                  result
                )
              } else {
                val chain = call.argument<String>("chain")
                if (chain == null) {
                  sendError(errorCode, "chain argument is null.", null, result)
                } else {
                  // The signed payloads arrive from Dart as a list of strings and are passed on
                  // unchanged.
                  val signedPayloadsArrayList =
                    call.argument<ArrayList<String>>("signedPayloads")
                  if (signedPayloadsArrayList == null) {
                    sendError(
                      errorCode,
                      "signedPayloadsArrayList argument is null.",
                      null,
                      result
                    )
                  } else {
                    // Named arguments, so the order here does not matter.
                    mobileWalletAdapterService.processSignTransactionsStatus(
                      authorizationScope = authorizationScope,
                      authorizedPublicKey = authorizedPublicKey,
                      chain = chain,
                      signedPayloadsArrayList = signedPayloadsArrayList
                    )
                    // Reached only after all four arguments were present and the handler returned.
                    result.success(null)
                  }
                }
              }
            }
          } ?: sendError(
            errorCode,
            "There is no pending sign transactions request to process.",
            null,
            result
          )
        }
        catch (e: Exception) {
          sendError(
            errorCode,
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      // Same checks as the sign-transactions branch, but the last required argument is
      // "signatures" instead of "signedPayloads".
      SynoNexMethod.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_STATUS.methodName -> {
        val errorCode = ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR.toString()
        try {
          val signAndSendTransactions = mobileWalletAdapterService.callbacks?.signAndSendTransactionsRequest
          signAndSendTransactions?.let { _ ->
            val authorizationScope = call.argument<String>(
              "authorizationScope"
            )
            if (authorizationScope == null) {
              sendError(
                errorCode,
                "authorizationScope argument is null.",
                null,
                result
              )
            } else {
              val authorizedPublicKey = call.argument<String>(
                "authorizedPublicKey"
              )
              if (authorizedPublicKey == null) {
                sendError(
                  errorCode,
                  "authorizedPublicKey argument is null.",
                  null,
                  result
                )
              } else {
                val chain = call.argument<String>("chain")
                if (chain == null) {
                  sendError(errorCode, "chain argument is null.", null, result)
                } else {
                  val signaturesArrayList =
                    call.argument<ArrayList<String>>("signatures")
                  if (signaturesArrayList == null) {
                    sendError(
                      errorCode,
                      "signaturesArrayList argument is null.",
                      null,
                      result
                    )
                  } else {
                    // Receives the signatures list unchanged, together with the scope, key and
                    // chain checked above.
                    mobileWalletAdapterService.processSignAndSendTransactionsStatus(
                      authorizationScope = authorizationScope,
                      authorizedPublicKey = authorizedPublicKey,
                      chain = chain,
                      signaturesArrayList = signaturesArrayList
                    )
                    result.success(null)
                  }
                }
              }
            }
          } ?: sendError(
            errorCode,
            "There is no pending sign and send transactions request to process.",
            null,
            result
          )
        }
        catch (e: Exception) {
          sendError(
            errorCode,
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      // Same argument checks and order as the sign-transactions branch, but for the pending
      // sign-messages request.
      SynoNexMethod.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_MESSAGES_STATUS.methodName -> {
        val errorCode = ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_MESSAGES_ERROR.toString()
        try {
          val signMessages = mobileWalletAdapterService.callbacks?.signMessagesRequest
          signMessages?.let { _ ->
            val authorizationScope = call.argument<String>(
              "authorizationScope"
            )
            if (authorizationScope == null) {
              sendError(
                errorCode,
                "authorizationScope argument is null.",
                null,
                result
              )
            } else {
              val authorizedPublicKey = call.argument<String>(
                "authorizedPublicKey"
              )
              if (authorizedPublicKey == null) {
                sendError(
                  errorCode,
                  "authorizedPublicKey argument is null.",
                  null,
                  result
                )
              } else {
                val chain = call.argument<String>("chain")
                if (chain == null) {
                  sendError(errorCode, "chain argument is null.", null, result)
                } else {
                  val signedPayloadsArrayList =
                    call.argument<ArrayList<String>>("signedPayloads")
                  if (signedPayloadsArrayList == null) {
                    sendError(
                      errorCode,
                      "signedPayloadsArrayList argument is null.",
                      null,
                      result
                    )
                  } else {
                    // Called only when all four arguments are present.
                    mobileWalletAdapterService.processSignMessagesStatus(
                      authorizationScope = authorizationScope,
                      authorizedPublicKey = authorizedPublicKey,
                      chain = chain,
                      signedPayloadsArrayList = signedPayloadsArrayList
                    )
                    result.success(null)
                  }
                }
              }
            }
          } ?: sendError(
            errorCode,
            "There is no pending sign messages request to process.",
            null,
            result
          )
        }
        catch (e: Exception) {
          sendError(
            errorCode,
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      // This branch never calls result itself. processCancelRequest receives result and must
      // answer it, while this code reports only exceptions thrown by it.
      SynoNexMethod.MOBILE_WALLET_ADAPTER_PROCESS_CANCEL_REQUEST.methodName -> {
        val errorCode = ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_CANCEL_REQUEST_ERROR.toString()
        try {
          mobileWalletAdapterService.processCancelRequest(result)
        }
        catch (e: Exception) {
          sendError(
            errorCode,
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            result
          )
        }
      }
      else -> result.notImplemented()
    }
  }

  /**
   * Removes only the channel handlers. The services and the fields stay as they are, and
   * pendingResult is not answered or cleared.
   */
  override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    eventChannel.setStreamHandler(null)
    eventChannelPoSM.setStreamHandler(null)
  }

  /**
   * Each branch decodes the returned intent with the matching Wallet parser. Any exception from
   * the parser or from the follow-up work is sent as an error with that branch's error code.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
    // With nothing pending, or a request code that is not the plugin's, false is returned so
    // other listeners can handle the result. An answered call is no longer pending.
    if(pendingResult == null) return false

    val context = applicationContext

    // runBlocking is needed because this listener must return its Boolean synchronously. It blocks
    // the calling thread until the permission check finishes.
    if(requestCode == RequestCode.REQUEST_AUTHORIZE_SEED_ACCESS.value) {
      try {
        val authorisedSeed = Wallet.onAuthorizeSeedResult(resultCode, intent)

        val authorizedSeed = runBlocking {
          solanaSynoNexService.checkSynoNexPermission(context, authorisedSeed)
        }

        var jsonObject = mutableMapOf<String, Any?>()
        // The answer wraps the seed's toJson value under the AUTHORIZED_SEED key.
        jsonObject[SynoNexKey.AUTHORIZED_SEED.value] = authorizedSeed.toJson()
        pendingResult?.success(JSONObject(jsonObject).toString())
      }
      catch (e: Exception) {
        sendError(
          ErrorCode.AUTHORIZE_SEED_ERROR.toString(),
          e.describe(),
          e.stackTrace.joinToString("") { "$it\n" },
          pendingResult
        )
      }
    }
      else if(requestCode == RequestCode.REQUEST_CREATE_SEED.value) {
        try {
          // Created seeds go through the same permission check and the same AUTHORIZED_SEED
          // response shape as authorized seeds.
          val createdSeed = Wallet.onCreateSeedResult(resultCode, intent)

          val authorizedSeed = runBlocking {
            solanaSynoNexService.checkSynoNexPermission(context, createdSeed)
          }

          var jsonObject = mutableMapOf<String, Any?>()
          jsonObject[SynoNexKey.AUTHORIZED_SEED.value] = authorizedSeed.toJson()
          pendingResult?.success(JSONObject(jsonObject).toString())
        }
        catch (e: Exception) {
          sendError(
            ErrorCode.CREATE_SEED_ERROR.toString(),
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            pendingResult
          )
        }
    }
    else if(requestCode == RequestCode.REQUEST_IMPORT_SEED.value) {
      try {
        // Imported seeds are answered under the same AUTHORIZED_SEED key, and only the error code
        // differs between these three branches.
        val importedSeed = Wallet.onImportSeedResult(resultCode, intent)

        val authorizedSeed = runBlocking {
          solanaSynoNexService.checkSynoNexPermission(context, importedSeed)
        }

        var jsonObject = mutableMapOf<String, Any?>()
        jsonObject[SynoNexKey.AUTHORIZED_SEED.value] = authorizedSeed.toJson()
        pendingResult?.success(JSONObject(jsonObject).toString())
      }
      catch (e: Exception) {
        sendError(
          ErrorCode.IMPORT_SEED_ERROR.toString(),
          e.describe(),
          e.stackTrace.joinToString("") { "$it\n" },
          pendingResult
        )
      }
    }
    else if(requestCode == RequestCode.REQUEST_SIGN_TRANSACTION.value || requestCode == RequestCode.REQUEST_SIGN_TRANSACTIONS.value) {
      try {
        // One parser serves both the single and the multiple transaction request codes, so both
        // Dart methods receive the same serialized response format.
        val signingResponses = Wallet.onSignTransactionsResult(resultCode, intent)
        val json = SigningRequestJson.serializeSigningResponses(signingResponses)
        pendingResult?.success(json)
      }
      catch (e: Exception) {
        sendError(
          ErrorCode.SIGN_TRANSACTION_ERROR.toString(),
          e.describe(),
          e.stackTrace.joinToString("") { "$it\n" },
          pendingResult
        )
      }
    }
    else if(requestCode == RequestCode.REQUEST_SIGN_MESSAGES.value) {
      try {
        // Uses the message parser but the same serializer as the transaction branches.
        val signingResponses = Wallet.onSignMessagesResult(resultCode, intent)
        val json = SigningRequestJson.serializeSigningResponses(signingResponses)
        pendingResult?.success(json)
      }
      catch (e: Exception) {
        sendError(
            ErrorCode.SIGN_MESSAGES_ERROR.toString(),
            e.describe(),
            e.stackTrace.joinToString("") { "$it\n" },
            pendingResult
          )
      }
    }
    else return false

    // Reached after success and after sendError alike, because every matched branch has already
    // used pendingResult by this point.
    pendingResult = null
    return true
  }

  /**
   * Only the first permission and grant entry are inspected. A request code that is not the
   * plugin's returns false and leaves pendingResult untouched.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
    if(requestCode == RequestCode.REQUEST_ACCESS_SEED_VAULT_PERMISSION.value) {
      try {
        var permissionGranted = false

        // Android delivers empty arrays when the request is interrupted. That case is answered as
        // not granted instead of as an error.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
          val permission = permissions[0]
          val grantResult = grantResults[0]

          if (permission == "com.solanamobile.synonex.ACCESS_SEED_VAULT" &&
            grantResult == PackageManager.PERMISSION_GRANTED
          ) {
            permissionGranted = true
          }
        }

        // For example, a denied dialog gives the ACCESS_SEED_VAULT_PERMISSION_GRANTED key mapped
        // to false.
        var jsonObject = mutableMapOf<String, Any?>()
        jsonObject[SynoNexKey.ACCESS_SEED_VAULT_PERMISSION_GRANTED.value] =
          permissionGranted
        pendingResult?.success(JSONObject(jsonObject).toString())
      }
      catch(e: Exception) {
        sendError(
          ErrorCode.REQUEST_ACCESS_SEED_VAULT_PERMISSION_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" }, pendingResult
        )
      }
      // Cleared whether the answer was a success or an error.
      pendingResult = null
      return true
    }

    return false
  }

  /**
   * Listeners are added here, so deferred calls can only complete while an activity is attached.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activityBinding = binding
    activityBinding?.addActivityResultListener(this)
    activityBinding?.addRequestPermissionsResultListener(this)
  }

  /**
   * Removes the listeners before dropping the binding. Results that arrive later are not delivered
   * to this plugin.
   */
  override fun onDetachedFromActivity() {
    activityBinding?.removeActivityResultListener(this)
    activityBinding?.removeRequestPermissionsResultListener(this)
    activityBinding = null
  }

  /**
   * After a configuration change the new binding replaces the old one, and the listeners are added
   * again.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activityBinding = binding
    activityBinding?.addActivityResultListener(this)
    activityBinding?.addRequestPermissionsResultListener(this)
  }

  /**
   * Same cleanup as onDetachedFromActivity, so the listeners are not registered twice after
   * reattach.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    activityBinding?.removeActivityResultListener(this)
    activityBinding?.removeRequestPermissionsResultListener(this)
    activityBinding = null
  }

  /**
   * The handler classes reach the companion's functions through the plugin object.
   */
  internal fun sendError(code: String, message: String?, details: String?, result: Result?) =
    Companion.sendError(code, message, details, result)

  /**
   * The three-argument call resolves to the companion function of the same name, not to this
   * member, so there is no recursion.
   */
  internal suspend fun runHasUnauthorizedSeeds(context: Context, result: Result) =
    runHasUnauthorizedSeeds(this, context, result)

  /**
   * Delegates to the companion's four-argument overload in the same way.
   */
  internal suspend fun runGetAccountsForSeed(context: Context, call: MethodCall, result: Result) =
    runGetAccountsForSeed(this, context, call, result)

  companion object {
    // Reports only exceptions thrown while starting the request, sent to pendingResult with
    // AUTHORIZE_SEED_ERROR. The normal outcome arrives through onActivityResult.
    private suspend fun runAuthorizeSeedRequest(synoNexPlugin: SynoNexPlugin) {
      try {
        AuthorizeSeedCoroutine(synoNexPlugin).run()
      }
      catch(e: Exception) {
        sendError(
          ErrorCode.AUTHORIZE_SEED_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" }, synoNexPlugin.pendingResult
        )
      }
    }

    // Same pattern for seed creation, using CREATE_SEED_ERROR.
    private suspend fun runCreateSeedRequest(synoNexPlugin: SynoNexPlugin) {
      try {
        CreateSeedCoroutine(synoNexPlugin).run()
      }
      catch(e: Exception) {
        sendError(
          ErrorCode.CREATE_SEED_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" }, synoNexPlugin.pendingResult
        )
      }
    }

    // Same pattern for seed import, using IMPORT_SEED_ERROR.
    private suspend fun runImportSeedRequest(synoNexPlugin: SynoNexPlugin) {
      try {
        ImportSeedCoroutine(synoNexPlugin).run()
      }
      catch(e: Exception) {
        sendError(
          ErrorCode.IMPORT_SEED_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" },  synoNexPlugin.pendingResult
        )
      }
    }

    // The permission check runs on the IO dispatcher and the answer is built back on the caller's
    // dispatcher. With no seeds, the AUTHORIZED_SEEDS key holds an empty array.
    @JvmStatic suspend fun runGetAuthorizedSeeds(synoNexPlugin: SynoNexPlugin, context: Context, result: Result) {
      try {
        val seeds = withContext(Dispatchers.IO) {
          synoNexPlugin.solanaSynoNexService.checkSynoNexPermission(context)
        }
        var jsonObject = mutableMapOf<String, Any?>()
        val seedArray = JSONArray()
        for(seed in seeds.seeds) {
          seedArray.put(seed.toJson())
        }
        jsonObject[SynoNexKey.AUTHORIZED_SEEDS.value] = seedArray
        result.success(JSONObject(jsonObject).toString())
      }
      catch (e: Exception) {
        sendError(
          ErrorCode.GET_AUTHORIZED_SEEDS_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" }, result
        )
      }
    }

    // The answer is the value returned by requestPermission, stored under the
    // HAS_UNAUTHORIZED_SEEDS key.
    @JvmStatic suspend fun runHasUnauthorizedSeeds(synoNexPlugin: SynoNexPlugin, context: Context, result: Result) {
      try {
        val hasUnauthorizedSeeds = withContext(Dispatchers.IO) {
          synoNexPlugin.solanaSynoNexService.requestPermission(context)
        }
        var jsonObject = mutableMapOf<String, Any?>()
        jsonObject[SynoNexKey.HAS_UNAUTHORIZED_SEEDS.value] = hasUnauthorizedSeeds
        result.success(JSONObject(jsonObject).toString())
      }
      catch (e: Exception) {
        sendError(
          ErrorCode.HAS_UNAUTHORIZED_SEEDS_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" }, result
        )
      }
    }

    // authToken must arrive as an Int and derivationPaths as a list of strings. Each `return`
    // inside run leaves this function after its error is sent.
    @JvmStatic suspend fun runGetAccountsForSeed(synoNexPlugin: SynoNexPlugin, context: Context, call: MethodCall, result: Result) {
      try {
        val authToken = call.argument<Int>(ArgumentKey.AUTH_TOKEN.value) ?: run {
          sendError(ErrorCode.GET_ACCOUNTS_FOR_SEED_ERROR.toString(), "authToken argument is null.", null, result)
          return
        }
        val derivationPaths = call.argument<List<String>>(ArgumentKey.DERIVATION_PATHS.value) ?: run {
          sendError(ErrorCode.GET_ACCOUNTS_FOR_SEED_ERROR.toString(), "derivationPaths argument is null.", null, result)
          return
        }

        // The accounts are loaded on the IO dispatcher, one JSON entry per account, in the order
        // loadAccounts returns them.
        val accounts = withContext(Dispatchers.IO) {
          synoNexPlugin.solanaSynoNexService.loadAccounts(context, authToken, derivationPaths)
        }
        var jsonObject = mutableMapOf<String, Any?>()
        val accountsArray = JSONArray()
        for(account in accounts.accounts) {
          accountsArray.put(account.toJson())
        }
        jsonObject[SynoNexKey.ACCOUNTS_FOR_SEED.value] = accountsArray
        result.success(JSONObject(jsonObject).toString())
      }
      catch (e: Exception) {
        sendError(
          ErrorCode.GET_ACCOUNTS_FOR_SEED_ERROR.toString(),
          e.describe(), e.stackTrace.joinToString("") { "$it\n" }, result
        )
      }
    }

    // Thin wrappers whose handlers receive result and answer it themselves.
    private suspend fun runDeauthorizeSeedMethodCall(synoNexPlugin: SynoNexPlugin, context: Context, call: MethodCall, result: Result) {
      DeauthorizeSeedCoroutine(synoNexPlugin, context, call, result).run()
    }

    private suspend fun runUpdateAccountNameMethodCall(synoNexPlugin: SynoNexPlugin, context: Context, call: MethodCall, result: Result) {
      UpdateAccountNameCoroutine(synoNexPlugin, context, call, result).run()
    }

    private suspend fun runUpdateAccountIsUserWallet(synoNexPlugin: SynoNexPlugin, context: Context, call: MethodCall, result: Result) {
      UpdateAccountIsUserWalletCoroutine(synoNexPlugin, context, call, result).run()
    }

    // Not a suspend function. Its handler runs synchronously inside the main-dispatcher coroutine
    // started in onMethodCall.
    private fun runUpdateAccountIsValid(synoNexPlugin: SynoNexPlugin, context: Context, call: MethodCall, result: Result) {
      UpdateAccountIsValidHandler(synoNexPlugin, context, call, result).handle()
    }

    /**
     * The three signing requests only start the vault's screen. The signatures are delivered in
     * onActivityResult to the stored pendingResult.
     */
    private fun runSignTransactionRequest(synoNexPlugin: SynoNexPlugin, context: Context, call: MethodCall) {
      // Takes the context in addition to the call, unlike the two handlers below.
      SignTransactionHandler(synoNexPlugin, context, call).handle()
    }

    private fun runSignTransactionsRequest(synoNexPlugin: SynoNexPlugin, call: MethodCall) {
      SignTransactionsHandler(synoNexPlugin, call).handle()
    }

    private fun runSignMessagesRequest(synoNexPlugin: SynoNexPlugin, call: MethodCall) {
      SignMessagesHandler(synoNexPlugin, call).handle()
    }

    // A null result is skipped without error, so the callers that pass pendingResult send nothing
    // when no call is pending.
    fun sendError(code: String, message: String?, details: String?, result: Result?) {
      result?.error(code, message, details)
    }
  }
}

/**
 * The error message sent for an exception: its class name and, when it has one, its message.
 */
private fun Exception.describe(): String = toString()
