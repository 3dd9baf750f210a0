/*
 * Forwards a reauthorisation-status failure to the adapter's event sink under the
 * MOBILE_WALLET_ADAPTER_PROCESS_REAUTHORISATION_STATUS_ERROR code. invoke takes a CoroutineScope
 * and a Continuation and builds a new instance through create with the same adapter, message and
 * detail. It then runs invokeSuspend with Unit, which checks the resumption result and emits the
 * error.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReauthorisationStatusErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;
   public final String detail;

   public ReauthorisationStatusErrorCoroutine(WalletAdapterHandler adapter, String messageValue, String detailValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
      this.detail=detailValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // throwOnFailure rethrows the exception when the coroutine was resumed with a failure, so no
      // error event is sent in that case.
      ResultKt.throwOnFailure($result);
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_REAUTHORISATION_STATUS_ERROR.toString(), this.message, this.detail);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new ReauthorisationStatusErrorCoroutine(adapter, message, detail, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ReauthorisationStatusErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
