package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Sends message, the PrivilegedMethodRequest JSON of a sign-transactions request, to the event sink.
 */
public final class SignTransactionsSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;

   public SignTransactionsSuccessCoroutine(WalletAdapterHandler adapter, String messageValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if resumed with a failure, and skips the success event.
      ResultKt.throwOnFailure($result);
      adapter.getEventSink().success(this.message);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new SignTransactionsSuccessCoroutine(adapter, message, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SignTransactionsSuccessCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
