package app.protocol;

/**
 * Marker for everything sent between the device layers; {@link Message2} implements it.
 */
public interface Command {
}
