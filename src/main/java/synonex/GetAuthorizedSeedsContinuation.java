/*
 * Carries the state of a suspended runGetAuthorizedSeeds call between suspension points. When
 * resumed, invokeSuspend saves the outcome in result and sets the resume flag. It calls
 * runGetAuthorizedSeeds again with only itself as context and returns its value, which may signal
 * another suspension.
 */
package synonex;

import io.flutter.plugin.common.MethodChannel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for the suspending runGetAuthorizedSeeds call.
public final class GetAuthorizedSeedsContinuation extends ContinuationImpl {
    public SynoNexPlugin pluginInstance;
    public MethodChannel.Result methodResult;
    public Object result;
    public final SynoNexPlugin plugin;
    /**
     * OR-ing in the sign bit keeps the other bits as they were.
     */
    public int suspendFlags;

    public GetAuthorizedSeedsContinuation(SynoNexPlugin plugin, ContinuationImpl completion) {
        super(completion);
        this.plugin = plugin;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumed call. The arguments below are null, so
        // runGetAuthorizedSeeds must continue from the state saved here.
        this.suspendFlags = this.suspendFlags | Integer.MIN_VALUE;
        return SynoNexPlugin.runGetAuthorizedSeeds(this.plugin, null, null, this);
    }
}
