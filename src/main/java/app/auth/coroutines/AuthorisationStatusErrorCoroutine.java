/*
 * Reports an authorisation-status failure from a coroutine. invoke builds a fresh instance through
 * create and runs invokeSuspend, which rethrows a failed resumption result. Otherwise it sends the
 * MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR code text, the message and the detail
 * to the error method of the adapter's event sink, then returns Unit without suspending.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import synonex.ErrorCode;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AuthorisationStatusErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;
   public final String detail;

   public AuthorisationStatusErrorCoroutine(WalletAdapterHandler adapter, String messageValue, String detailValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
      this.detail=detailValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      adapter.getEventSink().error(ErrorCode.MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR.toString(), this.message, this.detail);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      // The value argument is ignored; only the captured adapter, message and detail carry over to
      // the new instance, so every run reports the same error.
      return new AuthorisationStatusErrorCoroutine(adapter, message, detail, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((AuthorisationStatusErrorCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
