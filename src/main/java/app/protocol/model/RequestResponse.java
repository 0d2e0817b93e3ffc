/*
 * Payload reply with a request outcome of success, invalid request or failure.
 */
package app.protocol.model;

import app.protocol.Command;

/**
 * 请求的回复内容
 */

public class RequestResponse extends Payload implements Command {
    public enum RequestStatus {SUCCESS, INVALID_REQUEST, FAILURE}
    private RequestStatus status;

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }
}
