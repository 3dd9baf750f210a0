/*
 * Reports a sign-and-send-transactions failure that carries only a message. invokeSuspend rethrows
 * a failed resumption result, then calls the event sink's error method with the
 * MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR code text and the stored message.
 * invoke runs that body on a fresh instance built by create and returns Unit.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SignAndSendTransactionsErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;

   public SignAndSendTransactionsErrorCoroutine(WalletAdapterHandler adapter, String messageValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // The detail argument is always null here; SignAndSendTransactionsDetailErrorCoroutine sends
      // the same code with a detail string.
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR.toString(), this.message, null);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new SignAndSendTransactionsErrorCoroutine(adapter, message, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SignAndSendTransactionsErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
