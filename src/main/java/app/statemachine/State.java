/*
 * Contract for one state of StateMachine: entered and exited on transitions, and handed messages
 * while current.
 */
package app.statemachine;

import android.os.Message;

/**
 * 状态接口
 * <P>遵循进入、中间处理、退出、转换这个逻辑规则。</>
 * <p>1.收到进入信息，进入本状态。本状态也负责接受其它消息（调用transitionTo配置下个状态）。</p>
 * <p>2.中间状态除了接收消息，不再转换没有别的状态。</p>
 * <p>3.本状态在接收到退出指令后，退出本状态。</p>
 */

public interface State {
    /**
     * 进入状态执行内容
     */
    void enter();

    /**
     * StateMachine.dispatchMessage ignores the returned value.
     */
    boolean handleMessage(Message msg);
    /**
     * 退出状态清理内容
     */
    void exit();
}
