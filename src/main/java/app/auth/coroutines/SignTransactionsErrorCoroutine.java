/*
 * Reports a sign-transactions failure that has a message but no detail. invoke casts the scope and
 * continuation, obtains a new instance from create and runs invokeSuspend with Unit. The body
 * rethrows a failed resumption result, then sends the
 * MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR code text and the message to the event
 * sink's error method.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SignTransactionsErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;

   public SignTransactionsErrorCoroutine(WalletAdapterHandler adapter, String messageValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // The third argument is fixed at null because this variant stores no detail.
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR.toString(), this.message, null);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new SignTransactionsErrorCoroutine(adapter, message, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SignTransactionsErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
