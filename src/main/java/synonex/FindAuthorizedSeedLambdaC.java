/*
 * Performs findAuthorizedSeed on WalletBridge for a fixed context and authToken inside a suspend
 * lambda taking a scope and a continuation. invoke hands the captured values to a new copy via
 * create, bound to the incoming continuation, and then calls invokeSuspend with Unit. That copy
 * returns the lookup result directly instead of suspending.
 */
package synonex;

import kotlin.ResultKt;
import app.wallet2.WalletBridge;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Suspend lambda that looks up an authorized seed by id.
public final class FindAuthorizedSeedLambdaC extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final long authToken;
    public final WalletBridge synoNex;

    public FindAuthorizedSeedLambdaC(WalletBridge walletBridge, Context context, long authToken, Continuation continuation) {
        // Arity 2 matches Function2: a scope plus the continuation.
        super(2, continuation);
        this.synoNex = walletBridge;
        this.context = context;
        this.authToken = authToken;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // Builds a fresh instance carrying the same synoNex, context and id. The receiver is
        // ignored.
        return new FindAuthorizedSeedLambdaC(this.synoNex, this.context, this.authToken, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A new copy is made per call, so starting the lambda twice never shares a continuation; a
        // non-CoroutineScope scope fails the cast with ClassCastException.
        return ((FindAuthorizedSeedLambdaC) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failure, before any lookup happens.
        ResultKt.throwOnFailure(result);
        // findAuthorizedSeed is static, so this only makes a null synoNex throw here.
        this.synoNex.getClass();
        return WalletBridge.findAuthorizedSeed(this.context, this.authToken);
    }
}
