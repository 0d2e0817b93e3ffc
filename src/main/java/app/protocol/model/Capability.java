/*
 * Abstract capability in which each subclass supplies its own integer id.
 */
package app.protocol.model;

public abstract class Capability {
    public abstract Integer getId();
}
