/*
 * Abstract channel-based matcher that tests a group against a map of signal filters; its channel
 * id is always 0.
 */
package app.bluetooth.device;

import app.protocol.model.Group;

import java.util.Map;

public abstract class GroupMatcher
    extends ChannelBase {

    abstract boolean matches(
            Group group,
            Map<String, SignalFilter> channels);

    protected GroupMatcher() {
        super(0);
    }
}
