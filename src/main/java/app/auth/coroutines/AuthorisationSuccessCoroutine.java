/*
 * Delivers an authorisation result string to the adapter's event sink as a success event, inside a
 * coroutine body that runs to completion in one step. invoke casts its arguments, obtains a new
 * instance from create carrying the same adapter and message, and calls invokeSuspend, which first
 * rethrows any failure held in the resumption result.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AuthorisationSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;

   public AuthorisationSuccessCoroutine(WalletAdapterHandler adapter, String messageValue,Continuation $completion) {
      super(2, $completion);
      this.adapter=adapter;
      this.message=messageValue;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      adapter.getEventSink().success(this.message);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {

      return new AuthorisationSuccessCoroutine(adapter, message, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((AuthorisationSuccessCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
