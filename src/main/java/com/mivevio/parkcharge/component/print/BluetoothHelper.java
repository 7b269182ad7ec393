/*
 * Wraps the default Bluetooth adapter: it reports whether one exists and is on, asks the user to
 * enable it, lists bonded devices and runs classic discovery. startScan registers
 * discoveryReceiver and starts discovery, and the receiver posts each unbonded device found as a
 * BLUETOOTH_DEVICE_FOUND MessageEvent on the default EventBus. stopScan unregisters the receiver
 * and cancels discovery, and the scanning flag ties the two calls together.
 */
package com.mivevio.parkcharge.component.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 蓝牙辅助类
 */

public class BluetoothHelper {
   private Context context;
   private BluetoothAdapter adapter;
   /**
    * True from startScan until stopScan, and the only guard keeping stopScan from unregistering a
    * receiver that is not registered.
    */
   private boolean scanning = false;
   private boolean discoveryStarted = false;
   /**
    * Posts each LE result as BLUETOOTH_DEVICE_FOUND, the same code as classic discovery, with no
    * bond-state filter.
    */
   final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
      MessageEvent messageEvent = new MessageEvent(MessageEvent.BLUETOOTH_DEVICE_FOUND);
      messageEvent.setEventObj(device);
      EventBus.getDefault().post(messageEvent);
   };
   private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bonded devices are not posted; getBondedDevices returns those.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
               MessageEvent messageEvent = new MessageEvent(MessageEvent.BLUETOOTH_DEVICE_FOUND);
               messageEvent.setEventObj(device);
               EventBus.getDefault().post(messageEvent);
            }
         } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            discoveryStarted = true;
         } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && discoveryStarted) {
            // Discovery ending on its own unregisters the receiver and clears scanning, so the
            // next startScan starts fresh. A finish seen before this scan's start belongs to a
            // cancelled discovery and is ignored.
            stopScan();
         }
      }
   };


   public BluetoothHelper(Context context) {
      // Null on hardware without Bluetooth, which is what isAvailable checks.
      this.adapter = BluetoothAdapter.getDefaultAdapter();
      LogUtils.i(adapter);
      this.context = context;
   }

   public boolean isAvailable() {
      return this.adapter != null;
   }

   public boolean isEnabled() {
      return this.adapter != null && this.adapter.isEnabled();
   }

   public void requestEnable() {
      Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      // Needed because the context may be an Application, and starting an activity from outside an
      // activity requires a new task.
      enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(enableBtIntent);
   }

   /**
    * Returns false with no adapter or with it off. A scan already running is stopped first, so the
    * receiver is never registered twice.
    */
   public boolean startScan() {
      if (!isAvailable() || !isEnabled()) {
         return false;
      } else {
         if (this.scanning) {
            this.stopScan();
         }

         IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
         intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
         intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
         this.discoveryStarted = false;
         this.context.registerReceiver(this.discoveryReceiver, intent);
         // Discovery already in progress is cancelled so that startDiscovery begins a new run.
         if (this.adapter.isDiscovering()) {
            this.adapter.cancelDiscovery();
         }

         this.scanning = true;
         this.adapter.startDiscovery();
         return true;
      }
   }

   /**
    * Does nothing unless a scan is running.
    */
   public void stopScan() {
      if (this.scanning) {
         this.context.unregisterReceiver(this.discoveryReceiver);
      }

      if (this.scanning) {
         this.adapter.cancelDiscovery();
         this.scanning = false;
      }

   }

   public Set<BluetoothDevice> getBondedDevices() {
      // Returns a new empty set rather than the adapter's set when there is no adapter or it is
      // off.
      return !this.isAvailable() || !this.isEnabled() ? new HashSet<>() : this.adapter.getBondedDevices();
   }

   public boolean isScanning() {
      return this.scanning;
   }
}
