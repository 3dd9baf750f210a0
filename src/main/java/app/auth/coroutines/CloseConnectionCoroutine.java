/*
 * Closes the adapter's current local wallet session from a coroutine. invokeSuspend reads
 * adapter.localAssociation and does nothing when it is null. Otherwise it changes the session
 * state and hands a SessionTask to the session's own handler, so the shutdown work runs there
 * rather than in this coroutine. invoke and create build a fresh instance and run it with Unit.
 */
package app.auth.coroutines;

import kotlin.ResultKt;
import app.wallet.SessionState;
import app.wallet.SessionTask;
import app.wallet.WalletSession;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseConnectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;

   public CloseConnectionCoroutine(WalletAdapterHandler adapter,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      WalletSession session = adapter.localAssociation;
      if (session != null) {
         SessionState state = session.state;
         SessionState closed = SessionState.CLOSED;
         // Mark the session closed only once and let its handler run the shutdown task
         if (state != closed) {
            // The state is set before the task is posted, so a later run sees CLOSED and posts no
            // second task.
            session.state = closed;
            session.handler.post(new SessionTask(session, 5));
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new CloseConnectionCoroutine(adapter, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((CloseConnectionCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
