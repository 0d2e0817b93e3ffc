/*
 * Protocol message that carries only a name, set through the constructor or setName.
 */
package app.protocol.model;

import app.protocol.Command;
import app.protocol.ProtocolMessage;

public class NamedMessage extends ProtocolMessage implements Command {
    private String name;

    public NamedMessage() {
    }

    public NamedMessage(String name) {
        setName(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
