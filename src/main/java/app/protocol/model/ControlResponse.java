/*
 * Device payload that also reports whether a control request succeeded, was invalid or failed.
 */
package app.protocol.model;

import app.protocol.Command;

public class ControlResponse extends DevicePayload implements Command {
    public enum ControlStatus { SUCCESS, INVALID_REQUEST, FAILURE }
    private ControlStatus status;

    public ControlStatus getStatus() {
        return status;
    }

    public void setStatus(ControlStatus status) {
        this.status = status;
    }
}
