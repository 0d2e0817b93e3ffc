package app.protocol;

/**
 * Marker for everything sent between the device layers; {@link ProtocolMessage} implements it.
 */
public interface Command {
}
