package app.bluetooth.device;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for a device source. It routes each scan either to an existing connection for that device
 * id or, for unknown ids, up to the source listener, which the manager uses to create devices.
 */
public abstract class DeviceRouter
        implements DeviceSource,
        DeviceEvents {

    protected final Context context;
    protected final Map<String, Connection>
            devices = new ConcurrentHashMap<>();
    /**
     * Built by the subclass inside the constructor, before subclass fields are set.
     */
    protected RouterTag sourceTag;
    protected SourceListener dataListener;

    public DeviceRouter(Context context) {
        this.context = context;
        sourceTag = createSourceTag();
    }

    protected abstract RouterTag createSourceTag();

    public abstract class RouterTag
            implements SourceTag {
    }

    @Override
    public void setSourceListener(SourceListener listener) {
        dataListener = listener;
    }

    @Override
    public void onScanResult(ScanInformation info) {
        Connection connection = devices.get(info.deviceId);

        // The owner is stamped before either path, so both the connection and the listener can
        // tell which source reported the scan.
        info.owner = this;
        if (connection != null) {
            connection.onScanned(info);
        } else {
            // Unknown ids go to the listener, and the scan is dropped while no listener is set.
            notifyDevice(info);
        }
    }

    private void notifyDevice(ScanInformation info) {
        if (dataListener != null) {
            dataListener.onScanResult(info);
        }
    }
}
