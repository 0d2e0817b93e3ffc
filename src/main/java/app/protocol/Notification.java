package app.protocol;

/**
 * 告知对方执行内容，不需要回复。{@link app.protocol.model.PayloadNotice} 等。
 */
public interface Notification extends Command{
}
