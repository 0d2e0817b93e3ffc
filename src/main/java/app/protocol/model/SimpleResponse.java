/*
 * Payload reply with a two-valued status, success or failure, on top of the shared payload fields.
 */
package app.protocol.model;

import app.protocol.Command;

/**
 * 回复信息
 * {@link Command}
 */

public class SimpleResponse extends Payload implements Command {
    //执行成功、失败
    public enum SimpleStatus {SUCCESS, FAILURE}
    private SimpleStatus status;

    public SimpleStatus getStatus() {
        return status;
    }

    public void setStatus(SimpleStatus status) {
        this.status = status;
    }
}
