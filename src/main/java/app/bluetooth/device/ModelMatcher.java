/*
 * Abstract matcher testing a Zone model; its channel id is always 0.
 */
package app.bluetooth.device;

import app.protocol.model.Zone;

public abstract class ModelMatcher
        extends ChannelBase {

    abstract boolean matches(Zone model);

    protected ModelMatcher() {
        super(0);
    }
}
