/*
 * A broadcast receiver that reacts to Bluetooth adapter and headset broadcasts, depending on which
 * actions it is registered for. Only adapter on/off changes leave the app, posted on the default
 * EventBus as a MessageEvent holding the state. Connection changes of the adapter and the headset
 * are only logged.
 */
package com.mivevio.parkcharge.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class BluetoothBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
            // The action string picks the branch, and any action not matched below is ignored.
            String action = intent.getAction();
            //蓝牙总开关状态监听
            if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                //BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED用于监听蓝牙设备的连接和断开。
                Log.e("123", "BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED---");
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                //这个广播是监听系统的蓝牙设备状态的变化。
                Log.e("123", "BluetoothAdapter.ACTION_STATE_CHANGED---");
                // 获取蓝牙开关状态
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // ACTION_STATE_CHANGED carries the raw adapter state as an Integer. Subscribers must
                // handle -1 and the transitional TURNING states as well as ON and OFF.
                MessageEvent messageEvent=new MessageEvent(MessageEvent.ACTION_STATE_CHANGED);
                messageEvent.setEventObj(state);
                // The event is posted before the switch, so subscribers receive every state value,
                // including ones the switch does not name.
                EventBus.getDefault().post(messageEvent);
                // The switch only logs, and with no default branch any other value passes through
                // silently.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        LogUtils.i("BluetoothAdapter.STATE_OFF---");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogUtils.i("BluetoothAdapter.STATE_ON---");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LogUtils.i("BluetoothAdapter.STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogUtils.i("BluetoothAdapter.STATE_TURNING_ON---");
                        break;
                }

            } else if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
                Log.e("123", "BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
                // The headset state falls back to -1 when the extra is absent, and whatever its
                // value it is only logged, never posted.
                int connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (connectionState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.e("123", "BluetoothProfile.STATE_CONNECTED");
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        Log.e("123", "BluetoothProfile.STATE_CONNECTING");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        Log.e("123", "BluetoothProfile.STATE_DISCONNECTING");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.e("123", "BluetoothProfile.STATE_DISCONNECTED");
                        break;
                }
            }
        }
}
