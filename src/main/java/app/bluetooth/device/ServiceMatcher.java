/*
 * Abstract matcher testing one Capability; its channel id is always 0.
 */
package app.bluetooth.device;

import app.protocol.model.Capability;

public abstract class ServiceMatcher
        extends ChannelBase {

    abstract boolean matches(Capability capability);

    protected ServiceMatcher() {
        super(0);
    }
}
