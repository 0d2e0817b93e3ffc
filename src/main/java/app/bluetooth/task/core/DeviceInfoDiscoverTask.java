/*
 * Discovers services and checks whether the device is compatible. It reads the hardware, firmware
 * and software revisions in that order through the RevisionReader registered for
 * DEVICE_INFO_SERVICE_UUID, then asks the BLE core whether the three strings match. delegateCode
 * records the stage. onSuccess advances it both when the discovery delegate finishes and when each
 * revision callback arrives. A missing service, a failed read or a mismatch refreshes the GATT
 * cache once and restarts discovery. A second incompatibility, or a refresh that fails, reports
 * 5842002; a discovery failure reports 5842001.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.AppLog;
import ble.gatt.deviceinfo.DeviceInfoService;
import ble.gatt.deviceinfo.revision.RevisionReader;

public class DeviceInfoDiscoverTask extends DelegatingTask implements RevisionReader.RevisionCallback {

    /**
     * The three revisions are filled as their reads succeed; ones not yet read appear as null in
     * the incompatibility log.
     */
    private String hardwareRevision;
    private String firmwareRevision;
    private String softwareRevision;
    private RevisionReader revisionReader;
    /**
     * Never reset, so at most one cache refresh and rediscovery happens per task instance.
     */
    private boolean refreshed;

    @Override
    protected String getTag() {
        return "DeviceInfoDiscoverTask";
    }

    // delegateCode 0: service discovery; 1-3: reading hardware, firmware and software revisions
    @Override
    public boolean handleMessage(Message msg) {
        boolean isConsumed;
        switch (delegateCode) {
            case 0:
                // Returns false while no discovery delegate is present.
                isConsumed = delegate != null && delegate.handleMessage(msg);
                break;
            case 1:
            case 2:
            case 3:
                isConsumed = revisionReader.handleMessage(msg);
                break;
            default:
                // Any other stage is treated as impossible and throws.
                throw new RuntimeException();
        }
        return isConsumed;
    }

    @Override
    public void execute() {
        revisionReader = (RevisionReader) ((BleDeviceRegistry) host).getTask(DeviceInfoService.DEVICE_INFO_SERVICE_UUID);
        // The callback is set before discovery starts, so every revision result comes back to this
        // task.
        revisionReader.setCallback(this);
        executeDelegate(new ServiceDiscoverTask(), 0);
    }

    @Override
    public void onSuccess() {
        // Starts true; each branch that moves on clears it, leaving it true only when the service
        // is missing or the revisions do not match.
        boolean isReportIncompatible = true;
        switch (delegateCode) {
            case 0:
                // A missing device info service after discovery counts as incompatible; the first
                // time, this leads to a refresh and a fresh discovery.
                if (((BleDeviceRegistry) host).getGattManager().getService(DeviceInfoService.DEVICE_INFO_SERVICE_UUID) != null) {
                    delegateCode = 1;
                    revisionReader.readHardwareRevision();
                    isReportIncompatible = false;
                }
                break;
            case 1:
                delegateCode = 2;
                revisionReader.readFirmwareRevision();
                isReportIncompatible = false;
                break;
            case 2:
                delegateCode = 3;
                revisionReader.readSoftwareRevision();
                isReportIncompatible = false;
                break;
            case 3:
                // Reached after the software revision is stored, so all three strings are set here
                // unless a read returned null.
                boolean isCompatible = ((BleDeviceRegistry) host).getBleCore().matches(((BleDeviceRegistry) host).getGattManager(), hardwareRevision, firmwareRevision, softwareRevision);
                if (isCompatible) {
                    listener.onSuccess();
                    isReportIncompatible = false;
                }
                break;
            default:
                // Stages outside 0 to 3 report nothing.
                isReportIncompatible = false;
                break;
        }
        if (isReportIncompatible) {
            reportIncompatibleDevice();
        }
    }

    @Override
    public void onError(int result) {
        // In stages 1 to 3 the passed result is ignored: a failed firmware read at stage 2, for
        // example, goes down the incompatibility path. In stage 0 the error is always reported as
        // 5842001.
        if (delegateCode == 1 || delegateCode == 2 || delegateCode == 3) {
            reportIncompatibleDevice();
        } else {
            listener.onError(5842001);
        }
    }

    private void reportIncompatibleDevice() {
        AppLog.warn("DeviceInfoDiscoverTask", "incompatible device(harware revision=" + hardwareRevision + ", firmware revision=" + firmwareRevision + ", software revision=" + softwareRevision + ")");
        if (!refreshed) {
            AppLog.debug("DeviceInfoDiscoverTask", "try to refresh ble cache");
            refreshed = true;
            // If refresh returns false, control falls through and reports 5842002 without another
            // discovery.
            if (((BleDeviceRegistry) host).getGattManager().refresh()) {
                AppLog.debug("DeviceInfoDiscoverTask", "refresh ble cache done");
                // Discovery restarts with code 0 as in execute, so the revisions are read again
                // from the hardware one.
                executeDelegate(new ServiceDiscoverTask(), 0);
                return;
            } else {
                AppLog.debug("DeviceInfoDiscoverTask", "refresh ble cache failure");
            }
        }
        listener.onError(5842002);
    }

    @Override
    public void onFirmwareRevision(int result, int errorCode, String revision) {
        if (result == 1) {
            firmwareRevision = revision;
            // The callback reuses onSuccess to move to the next stage, here from 2 to 3.
            onSuccess();
            return;
        }
        onError(errorCode);
    }

    @Override
    public void onSoftwareRevision(int result, int errorCode, String revision) {
        if (result == 1) {
            softwareRevision = revision;
            onSuccess();
            return;
        }
        onError(errorCode);
    }

    @Override
    public void onHardwareRevision(int result, int errorCode, String revision) {
        if (result == 1) {
            hardwareRevision = revision;
            onSuccess();
            return;
        }
        onError(errorCode);
    }
}
