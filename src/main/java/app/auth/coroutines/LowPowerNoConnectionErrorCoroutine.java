/*
 * Reports a failure tagged with MOBILE_WALLET_ADAPTER_PROCESS_ON_LOW_POWER_AND_NO_CONNECTION_ERROR
 * to the adapter's event sink, passing the message and detail captured at construction. invoke
 * creates a fresh copy via create and runs invokeSuspend once with Unit. invokeSuspend has no
 * suspension points, rethrows a failed resumption result before reporting, and returns Unit.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LowPowerNoConnectionErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;
   public final String detail;

   public LowPowerNoConnectionErrorCoroutine(WalletAdapterHandler adapter, String messageValue, String detailValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
      this.detail=detailValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // The error code travels as the toString text of the enum constant, while message and detail
      // are passed through unchanged.
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_ON_LOW_POWER_AND_NO_CONNECTION_ERROR.toString(), this.message, this.detail);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new LowPowerNoConnectionErrorCoroutine(adapter, message, detail, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((LowPowerNoConnectionErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
