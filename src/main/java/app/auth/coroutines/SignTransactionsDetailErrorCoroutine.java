/*
 * Reports a sign-transactions failure with a detail string. invokeSuspend rethrows a failed
 * resumption result, then calls the event sink's error method with the
 * MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR code text, the message and the detail.
 * invoke runs that body on a fresh instance that create builds from the captured fields.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SignTransactionsDetailErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;
   public final String detail;

   public SignTransactionsDetailErrorCoroutine(WalletAdapterHandler adapter, String messageValue, String detailValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
      this.detail=detailValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // SignTransactionsErrorCoroutine sends the same code but puts null in the detail position.
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR.toString(), this.message, this.detail);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      // value is unused; the copy keeps this instance's adapter, message and detail.
      return new SignTransactionsDetailErrorCoroutine(adapter, message, detail, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SignTransactionsDetailErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
