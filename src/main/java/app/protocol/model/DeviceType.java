package app.protocol.model;

/**
 * 设备的各种类型
 */

public enum DeviceType {
    /**
     * PayloadMap device keys use these constant names, so renaming one changes those keys.
     */
    SWITCH,// 开关
    KNOB_SWITCH,//旋钮开关
    COLOR_LED,//彩色
    SENSOR,//传感器
}
