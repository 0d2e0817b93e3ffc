package app.protocol.model;

import app.protocol.Command;

/**
 * 回复指定内容
 */

public class PayloadAck extends Payload implements Command {
}
