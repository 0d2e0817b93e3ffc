/*
 * Device payload message that adds no fields of its own.
 */
package app.protocol.model;

import app.protocol.Command;

public class DeviceListRequest extends DevicePayload implements Command {
}
