/*
 * Keeps one process-wide connection to a Bluetooth printer and turns PrintItem lists into printer
 * commands. init stores the static config and builds a BluetoothHelper. bind then registers the
 * adapter-state receiver, creates a PrintService with this object as its callback and calls
 * sendText with the configured address. The service reports back through onConnectionEvent, which
 * updates state, tells the BltListener and, on a drop, schedules ReconnectTask on the main-thread
 * handler; the adapter turning on also calls reconnect. init must run before setListener, bind,
 * unbind, reconnect or print, each of which throws IllegalArgumentException while config is null.
 */
package com.mivevio.parkcharge.component.print;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.printer.bluetooth.PrintCallback;
import com.printer.bluetooth.PrintService;

import java.util.List;

public class BlueToothPrinter implements PrintCallback, PrinterDriver {
   /**
    * Created eagerly at class load; the private constructor leaves getInstance as the only way to
    * obtain it.
    */
   private static final BlueToothPrinter instance = new BlueToothPrinter();
   private BluetoothHelper scanner;
   private PrintService connection;
   /**
    * Null until bind or a connection event first sets it, so getState can return null.
    */
   private ConnectState state;
   /**
    * One task instance is reused so that removeCallbacks in onConnectionEvent can cancel a retry
    * that is still pending.
    */
   private ReconnectTask reconnectTask = new ReconnectTask();
   private Handler handler = new Handler(Looper.getMainLooper());
   private BltListener listener;
   /**
    * Set in registerReceivers and cleared in unbind, so repeated bind calls register the receiver
    * once per bind/unbind cycle.
    */
   private boolean registered;
   private BluetoothStatusBroadcastReceive receiver;

   /**
    * Static, so a later init replaces the config for the single instance.
    */
   private static BltConfig config;

   public static BlueToothPrinter getInstance() {
      return instance;
   }

   public static class BltConfig {
      public Application application;
      String address;
      /**
       * Delay in milliseconds passed to postDelayed before each reconnect attempt.
       */
      long retryDelay = 500;

      public BltConfig(Application application, @NonNull String address) {
         this.application = application;
         this.address = address;
      }
   }

   /**
    * Only ACTION_STATE_CHANGED is acted on; the ACL actions registered with it reach onReceive and
    * change nothing.
    */
   public class BluetoothStatusBroadcastReceive extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // Is -1 when the extra is missing, which matches neither case; intermediate states
            // such as turning on or off also match neither.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (blueState) {
               case BluetoothAdapter.STATE_ON:
                  LogUtils.i("on---");
                  if (listener != null) {
                     listener.onBluetoothOn();
                  }
                  reconnect();
                  break;
               case BluetoothAdapter.STATE_OFF:
                  LogUtils.i("off---");
                  state = ConnectState.DISCONNECTED;
                  if (listener != null) {
                     listener.onEnableRequested();
                  }
                  // Dropping the service here makes the next bind build a new PrintService instead
                  // of reusing the old one.
                  connection = null;
                  break;

            }
         }
      }
   }


   private BlueToothPrinter() {

   }

   /**
    * The helper is built only on the first call, so a second init swaps config but keeps the
    * helper made with the first application.
    */
   public BlueToothPrinter init(BltConfig bltConfig) {
      config = bltConfig;
      if (scanner == null) {
         synchronized (BlueToothPrinter.class) {
            scanner = new BluetoothHelper(config.application);
         }
      }
      return this;
   }

   public BlueToothPrinter setListener(BltListener listener) {
      if (config == null) {
         throw new IllegalArgumentException("please invoke method init first");
      }
      this.listener = listener;
      return this;
   }

   /**
    * There are three outcomes: with the adapter on it connects; with no adapter it reports
    * UNAVAILABLE; with an adapter that is off it asks the user to enable it and reports
    * DISCONNECTED. Connecting resumes when the adapter turns on, because the receiver registered
    * at the top calls reconnect on STATE_ON.
    */
   @Override
   public void bind() {
      if (config == null) {
         throw new IllegalArgumentException("please invoke method init first");
      }
      if (!registered) {
         registerReceivers(config.application);
      }
      if (scanner.isEnabled()) {
         if (connection == null) {
            connection = new PrintService(config.application);
            connection.setCallback(this);
         }
         // Runs on each bind with the adapter on, so an existing service is reused and sent the
         // address again.
         connection.sendText(config.address);
      } else if (!scanner.isAvailable()) {
         state = ConnectState.UNAVAILABLE;
         if (listener != null) listener.onUnavailable();
      } else if (!scanner.isEnabled()) {
         scanner.requestEnable();
         if (listener != null) listener.onEnableRequested();
         state = ConnectState.DISCONNECTED;
      }
   }

   /**
    * The service is destroyed only if it reports connected; connection and state are reset either
    * way.
    */
   @Override
   public void unbind() {
      if (config == null) {
         throw new IllegalArgumentException("please invoke method init first");
      }
      if (connection != null && connection.isConnected()) {
         connection.destroy();
         connection.setCallback(null);
      }
      if (registered) {
         config.application.unregisterReceiver(receiver);
         registered = false;
      }
      connection = null;
      // With the service gone the printer no longer reports CONNECTED, so callers that check
      // getState before print do not reach the null connection.
      state = ConnectState.DISCONNECTED;
   }

   public void reconnect() {
      if (config == null) {
         throw new IllegalArgumentException("please invoke method init first");
      }
      // Skips bind while the service reports connected, so scheduled retries do not restart a live
      // link.
      if (connection == null || !connection.isConnected()) bind();
   }

   @Override
   public void print(List<PrintItem> content) {
      if (config == null) {
         throw new IllegalArgumentException("please invoke method init first");
      }
      // Needs a bound service: connection is null before bind, after unbind and after the adapter
      // turns off, and getState is then not CONNECTED. Items go out in list order, and types other
      // than 1 and 2 are skipped.
      for (PrintItem item : content) {
         if (item.getType() == 1) {
            connection.printDitheredBitmap(item.getBitmap());
            // The bitmap is recycled straight after printing, so the same PrintItem cannot be
            // printed a second time.
            item.getBitmap().recycle();
         } else if (item.getType() == 2) {
            connection.sendBytes(PrintStyle.buildAlignment(item.getAlign()));
            // Style flags reuse the alignment: align 1 sets the upsideDown argument and align 2
            // the doubleSize argument. Example: bold, align 1, no underline and spacing 0 give
            // buildStyle(0,1,1,0,0), bit string "00011000", byte 0x18.
            connection.sendBytes(
                  PrintStyle.buildStyle(
                        item.getSpacing(),
                        item.isBold() ? 1 : 0,
                        item.getAlign() == 1 ? 1 : 0,
                        item.getAlign() == 2 ? 1 : 0,
                        item.isUnderline() ? 1 : 0
                  )
            );
            connection.printText(item.getText());
         }
      }
   }

   @Override
   public ConnectState getState() {
      return state;
   }

   /**
    * Codes map as 2 to CONNECTING, 0 and 1 to DISCONNECTED with a scheduled retry, 3 to CONNECTED
    * and 10 to a message for the listener; any other code is ignored.
    */
   @Override
   public void onConnectionEvent(int state, String message) {
      switch (state) {
         case 2:
            this.state = ConnectState.CONNECTING;
            if (listener != null) listener.onConnecting();
            break;
         case 0:
         case 1:
            this.state = ConnectState.DISCONNECTED;
            // Removing first keeps at most one retry queued: two loss events 100 ms apart leave a
            // single reconnect 500 ms after the second.
            handler.removeCallbacks(reconnectTask);
            handler.postDelayed(reconnectTask, config.retryDelay);
            if (listener != null) {
               listener.onConnectionLost();
            }
            break;
         case 3:
            this.state = ConnectState.CONNECTED;
            if (listener != null) listener.onConnected();
            break;
         case 10:
            if (listener != null) listener.onMessage(message);
            break;
      }
   }

   private void registerReceivers(Context context) {
      // The flag is set before registering. The one receiver instance is registered for all three
      // filters, and the single unregisterReceiver call in unbind removes every registration.
      registered = true;
      IntentFilter intentFilter1 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
      IntentFilter intentFilter2 = new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED");
      IntentFilter intentFilter3 = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");

      receiver = new BluetoothStatusBroadcastReceive();
      context.registerReceiver(receiver, intentFilter1);
      context.registerReceiver(receiver, intentFilter2);
      context.registerReceiver(receiver, intentFilter3);
   }

   class ReconnectTask implements Runnable {
      @Override
      public void run() {
         reconnect();
      }
   }

   /**
    * Callbacks sent from the state receiver arrive on the main thread.
    */
   public interface BltListener {
      void onBluetoothOn();

      void onUnavailable();

      void onEnableRequested();

      void onConnectionLost();

      void onConnecting();

      void onConnected();

      void onMessage(String message);
   }


}
