package app.protocol.model;

import app.protocol.Command;
import app.protocol.Message2;

/**
 * Carries no fields; the type alone is the notification.
 */
public class BaseNotification extends Message2 implements Command {
    public BaseNotification() {
    }
}
