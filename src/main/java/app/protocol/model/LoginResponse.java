/*
 * Message reporting a login outcome, one of four statuses including a password mismatch.
 */
package app.protocol.model;

import app.protocol.Command;
import app.protocol.ProtocolMessage;

public class LoginResponse extends ProtocolMessage implements Command {
    public enum LoginStatus { SUCCESS, INVALID_REQUEST,
        FAILURE,PASSWORD_MISMATCH }
    private LoginStatus status;

    public LoginStatus getStatus() {
        return status;
    }
}
