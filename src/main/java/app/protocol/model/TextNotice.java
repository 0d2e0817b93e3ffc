package app.protocol.model;

import app.protocol.Command;
import app.protocol.Message2;

/**
 * The setters ignore their argument; no title or body is stored.
 */
public class TextNotice extends Message2 implements Command {

    //显示标题
    public void setTitle(String text) {

    }

    //显示文字
    public void setBody(String text) {

    }
}
