/*
 * Reports a sign-and-send-transactions failure together with extra detail. invokeSuspend rethrows
 * a failed resumption result, then passes the
 * MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR code text, the message and the
 * detail to the event sink's error method. invoke starts each run from a new instance made by
 * create.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SignAndSendTransactionsDetailErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;
   public final String detail;


   public SignAndSendTransactionsDetailErrorCoroutine(WalletAdapterHandler adapter,String message,String detail, Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=message;
      this.detail=detail;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // Unlike SignAndSendTransactionsErrorCoroutine, which sends null here, this variant forwards
      // the caller's detail as the third argument.
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_SIGN_AND_SEND_TRANSACTIONS_ERROR.toString(), message, detail);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new SignAndSendTransactionsDetailErrorCoroutine(adapter, message, detail, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SignAndSendTransactionsDetailErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
