/*
 * Base state with empty enter and exit, so subclasses implement only handleMessage.
 */
package app.statemachine;

/**
 * 实现default接口的状态基类，不想override进入退出方法，就继承它.
 */

public abstract class BaseState implements State {

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }
}
