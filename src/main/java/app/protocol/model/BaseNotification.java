/*
 * Protocol message with no fields and only an empty public constructor.
 */
package app.protocol.model;

import app.protocol.Command;
import app.protocol.ProtocolMessage;

public class BaseNotification extends ProtocolMessage implements Command {
    public BaseNotification() {
    }
}
