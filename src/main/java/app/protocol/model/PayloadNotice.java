package app.protocol.model;

import app.protocol.Notification;

/**
 * 通知Payload信息
 */
public class PayloadNotice extends Payload implements Notification {
}
