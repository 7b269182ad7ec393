/*
 * Carries an int code and an optional payload object between parts of the app. The constants name
 * codes for network state, Bluetooth discovery and state, login expiry, push messages and MQTT
 * connect and subscription actions.
 */
package com.mivevio.parkcharge.bean;

public class MessageEvent {
    /**
     * 有网络
     */
    public static final int NETWORK_CONNECTED = 0x111;
    /**
     * 没有网络
     */
    public static final int NETWORK_DISCONNECTED = 0x112;

    /**
     * 蓝牙连接状态
     */
    public static final int BLUETOOTH_CONN_STATUS = 0x14;

    /**
     * 发现蓝牙
     */
    public static final int BLUETOOTH_DEVICE_FOUND = 0x13;

    public static final int ACTION_STATE_CHANGED = 0x16;//蓝牙开启状态变化

    /**
     * All eleven code constants here have distinct values, so a new code must avoid 0x13 to 0x21
     * and 0x111 and 0x112.
     */
    public static final int LOGIN_EXPIRED = 0x15;
    public static final int ACTION_RECEIVE_PUSH_MESSAGE = 0x17;

    /**
     * 重新连接mqtt服务器
     */
    public static final int CONNECT_MQTT = 0x21;


    /**
     * 取消mqtt主题订阅
     */
    public static final int UNSUBSCRIBE_TOPIC = 0x20;
    /**
     * 重新订阅mqtt主题
     */
    public static final int SUBSCRIBE_TOPIC = 0x19;
    /**
     * mqtt推送消息
     */
    public static final int PUSH_STATUE = 0x18;

    private int msgCode;

    /**
     * Typed as Object, so a receiver must cast it according to msgCode.
     */
    private Object eventObj;

    /**
     * Leaves eventObj null, so a receiver must not assume every code comes with a payload.
     */
    public MessageEvent(int msgCode) {
        this.msgCode = msgCode;
    }

    public MessageEvent(int msgCode, Object obj) {
        this.msgCode = msgCode;
        this.eventObj = obj;
    }

    public Object getEventObj() {
        return eventObj;
    }

    public void setEventObj(Object eventObj) {
        this.eventObj = eventObj;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }
}
