/*
 * Filters incoming signals for a single channel, keeping the last seen value as the inherited
 * label and deciding whether each signal should be passed on.
 */
package app.bluetooth.device;

import android.os.Handler;

import app.protocol.model.DeviceType;
import app.util.BytesUtil;

public abstract class SignalFilter
        extends ChannelBase {

    protected final int messageWhat;
    protected final Handler handler;

    protected SignalFilter(int channelId,
                           Handler handler,
                           int type,
                           int messageWhat) {
        super(channelId);
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    /**
     * Builds a lookup key from the type's enum name followed by the index, e.g. index 3 appends
     * "3".
     */
    public static String keyOf(
            DeviceType type, int index) {
        return type.name()
                + index;
    }

    /**
     * A null value leaves the label unchanged and counts as no change.
     */
    private boolean updateLastValue(app.protocol.model.Device signal) {
        if (signal.getValue() == null) {
            return false;
        }

        boolean equals = BytesUtil.equalStrings(
                signal.getValue(), label);
        if (!equals) {
            label = signal.getValue();
            return true;
        }

        return false;
    }

    boolean handleFilterResult(app.protocol.model.Device signal) {
        // Callers must route only signals for this channel; any other id throws.
        if (signal.getId() != channelId) {
            throw new RuntimeException();
        }

        boolean changed = updateLastValue(signal);
        // filter is evaluated on every call. The result is true when the value changed or when
        // filter accepts the signal, so an unchanged value still passes if filter returns true.
        if (filter(signal)
                && !changed) {
            return true;
        }

        return changed;
    }

    protected abstract boolean filter(
            app.protocol.model.Device signal);
}
