/*
 * Sends the message captured at construction to the adapter's event sink as a success value once a
 * coroutine runs this body. invoke casts the scope and continuation, gets a fresh copy from create
 * and calls invokeSuspend with Unit. The body rethrows a failed resumption result first and
 * otherwise completes immediately with Unit.
 */
package app.auth.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SignAndSendSuccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WalletAdapterHandler adapter;
   public final String message;

   public SignAndSendSuccessCoroutine(WalletAdapterHandler adapter, String messageValue,Continuation $completion) {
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

      return new SignAndSendSuccessCoroutine(adapter, message, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SignAndSendSuccessCoroutine)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }
}
