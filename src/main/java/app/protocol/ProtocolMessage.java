package app.protocol;

/**
 消息基类。用于各端传送信息。{@link Command}
 {@link app.protocol.model.Payload},{@link app.protocol.model.NamedMessage} 等。
 */
public abstract class ProtocolMessage implements Command {
}
