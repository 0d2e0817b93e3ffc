/*
 * Forwards the static describe and matches calls to one process-wide Delegate stored by
 * setDelegate. Until one is set, both calls throw NullPointerException, and each setDelegate call
 * replaces the previous one.
 */
package app.service.bridge;

import app.bluetooth.device.Device;

public class ServiceDelegate {
    private static Delegate delegate;

    public static void setDelegate(Delegate delegate) {
        ServiceDelegate.delegate = delegate;
    }

    public static String describe(Device device) {
        return delegate.describe(device);
    }

    public static boolean matches(Device device) {
        return delegate.matches(device);
    }

    public static interface Delegate {
        String describe(Device device);
        boolean matches(Device device);
    }
}
