/*
 * Clears the shared extra flag if it is set, then registers a StartTask built on this channel
 * config.
 */
package net.nortator;

import mtopsdk.xstate.aidl.IXState;
import net.core.DrawAdManager;
import net.dramevan.task.AdResponse;

public final class XStateRegistrar extends DrawAdManager.ChannelConfig<IXState> {

    public XStateRegistrar(Class impl, Class ext) {
        super(impl, ext);
    }

    @Override public final void start() {
        XStateFlags.extra.compareAndSet(true, false);
        AdResponse.register(new StartTask(this));
    }
}
