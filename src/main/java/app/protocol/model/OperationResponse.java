/*
 * Device payload with an operation outcome, which may also be that the operation was not allowed.
 */
package app.protocol.model;

import app.protocol.Command;

public class OperationResponse extends DevicePayload implements Command {
    public enum OperationStatus { SUCCESS, INVALID_REQUEST,
        FAILURE, OPERATION_NOT_ALLOWED }
    private OperationStatus status;

    public OperationStatus getStatus() {
        return status;
    }

    public void setStatus(OperationStatus status) {
        this.status = status;
    }
}
