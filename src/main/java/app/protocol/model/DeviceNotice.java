/*
 * Device payload sent as a Notification, adding no fields of its own.
 */
package app.protocol.model;

import app.protocol.Notification;

public class DeviceNotice extends DevicePayload implements Notification {
}
