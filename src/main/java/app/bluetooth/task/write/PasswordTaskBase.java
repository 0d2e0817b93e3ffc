/*
 * Base for the password write tasks: it holds a VERIFY or CREATE mode and the password string, and
 * init can replace both after construction.
 */
package app.bluetooth.task.write;

import app.bluetooth.task.core.CharacteristicWriteTask;

abstract class PasswordTaskBase extends CharacteristicWriteTask {

    enum Mode {
        VERIFY,
        CREATE
    }
    Mode mode;
    protected String password;

    PasswordTaskBase(Mode mode, String password) {
        init(mode, password);
    }

    public void init(Mode mode, String password) {
        this.mode = mode;
        this.password = password;
    }

}
