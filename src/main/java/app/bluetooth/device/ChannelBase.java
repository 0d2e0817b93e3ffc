/*
 * Base for channel-like types: holds a fixed channel id and a changeable label.
 */
package app.bluetooth.device;

abstract class ChannelBase {
    protected String label;
    protected final int channelId;

    ChannelBase(int channelId) {
        this.channelId = channelId;
    }

    /**
     * The id is fixed at construction; the label can change later.
     */
    public int getChannelId() {
        return channelId;
    }
}
