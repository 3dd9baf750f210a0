/*
 * A coroutine body, written directly as a SuspendLambda, that cleans up after a session's server
 * stops. It clears the adapter's pending requests and sends Dart one session-closed event. The
 * adapter's current session decides whether anything is done at all.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import app.dispatch.PendingRequestState;
import app.wallet.SessionState;
import app.wallet.WalletSession;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONException;
import org.json.JSONObject;
import synonex.model.RequestType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Runs once the session's server has stopped: nothing is pending any more, and Dart gets the
 * session-closed event, unless a newer session has taken its place.
 */
public final class SessionClosedTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;

   public SessionClosedTask(WalletAdapterHandler adapter, Continuation $completion) {
      super(2, $completion);
      this.adapter = adapter;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows a failure the coroutine was resumed with, before any work is done.
      ResultKt.throwOnFailure($result);
      // A session that a newer launch replaced closes quietly: the current one is still open.
      WalletSession current = adapter.localAssociation;
      // Cleanup goes on only when there is no current session or it is CLOSED.
      if (current != null && current.state != SessionState.CLOSED) {
         return Unit.INSTANCE;
      }
      PendingRequestState callbacks = adapter.getCallbacks();
      if (callbacks != null) {
         callbacks.setAuthorizeRequest(null);
         callbacks.setPendingRequest(null);
         callbacks.setPendingSignRequest(null);
      }
      try {
         // The event is a JSON object string with one requestType field holding
         // REQUEST_SESSION_CLOSED's value.
         adapter.getEventSink().success(new JSONObject().put("requestType", RequestType.REQUEST_SESSION_CLOSED.value()).toString());
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // Each start gets a fresh instance bound to its continuation, holding the same adapter.
      return new SessionClosedTask(adapter, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Follows the suspend-lambda contract: make the instance for this scope and continuation,
      // then run its body with Unit as the first result.
      return ((SessionClosedTask)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
