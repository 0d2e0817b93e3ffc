/*
 * Payload reply reporting a password outcome: success, invalid request, failure or password
 * mismatch.
 */
package app.protocol.model;

import app.protocol.Command;

public class PasswordResponse extends Payload implements Command {
    public enum PasswordStatus { SUCCESS, INVALID_REQUEST,
        FAILURE, PASSWORD_MISMATCH }
    private PasswordStatus status;

    public PasswordStatus getStatus() {
        return status;
    }

    public void setStatus(PasswordStatus status) {
        this.status = status;
    }
}
