/*
 * Device payload message marked as a Command, adding no fields.
 */
package app.protocol.model;

import app.protocol.Command;

public class DeviceReply extends DevicePayload implements Command {
}
