/*
 * Protocol message offering setters for a displayed title and body text.
 */
package app.protocol.model;

import app.protocol.Command;
import app.protocol.ProtocolMessage;

public class TextNotice extends ProtocolMessage implements Command {

    //显示标题
    public void setTitle(String text) {

    }

    //显示文字
    public void setBody(String text) {

    }
}
