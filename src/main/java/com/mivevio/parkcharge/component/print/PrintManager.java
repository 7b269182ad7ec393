/*
 * Chooses a printer backend and turns parking records or tickets into receipts. connectAidlPrinter
 * tries the AIDL service first and arms a 5-second fallback to Bluetooth; either AIDL callback
 * cancels that fallback. If the AIDL service becomes unavailable, Bluetooth is tried at once,
 * using a saved device or a bonded one named innerPrinter. printRecord builds text and image items
 * from a ParkRecord or TicketBean, with buildReceiptText supplying the shared body, and queues
 * them for printItems on the task executor. printItems prints through the current driver, or
 * starts a Bluetooth connect and shows a toast when nothing is connected.
 */
package com.mivevio.parkcharge.component.print;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.TaskExecutor;
import com.mivevio.parkcharge.bean.Ad;
import com.mivevio.parkcharge.bean.DeviceItem;
import com.mivevio.parkcharge.bean.TicketBean;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.Base64Utils;
import com.mivevio.parkcharge.utils.QrCodeUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.NumberFormatUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PrintManager implements BlueToothPrinter.BltListener, AidlPrinter.AidlListener {

    private static PrintManager instance = new PrintManager();

    /**
     * Created lazily by initBltPrinter on the first Bluetooth connect attempt.
     */
    private BluetoothHelper bltPrinter;

    /**
     * Current backend, set by the connect callbacks and by findBoundDeviceAddress. printItems
     * reads it to decide whether a DeadObjectException is retried.
     */
    private PrinterType printerType;

    /**
     * Bound to the looper of the thread that loads this class. That thread needs a looper, or the
     * Handler constructor fails.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private PrinterDriver printer;
    private PrintStatusListener statusListener;
    private ConnectListener   connectListener;
    /**
     * Runnable that switches to Bluetooth if the AIDL service has not connected within the delay
     * set in connectAidlPrinter.
     */
    private ReconnectTask     reconnectTask;


    public void setStatusListener(PrintStatusListener listener) {
        this.statusListener = listener;
    }

    private PrintManager() {

    }

    public static PrintManager getInstance() {
        return instance;
    }

    /**
     * Binds the AIDL driver and arms the fallback. Bluetooth is tried after 5000 ms only if
     * neither onAidlConnected nor onAidlDisconnected has removed the task by then.
     */
    public void connectAidlPrinter() {
        printer = AidlPrinter.getInstance()
                             .setConfig(new AidlPrinter.AidlConfig(Utils.getApp()))
                             .setListener(this);
        printer.bind();

        reconnectTask = new ReconnectTask();
        handler.postDelayed(reconnectTask, 5000);
    }

    @Override
    public void onAidlConnected() {
        // Records the AIDL backend, so printItems knows a dead binder on this driver may be
        // rebound.
        printerType = PrinterType.ZKC_AIDL_PRINTER;
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
        }
        LogUtils.i("AIDL printer is connect");

        if (connectListener != null) {
            connectListener.onConnected();
        }
    }

    @Override
    public void onAidlDisconnected() {
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
        }
        LogUtils.i("AIDL printer is disconnect");
        if (connectListener != null) {
            connectListener.onDisconnected();
        }
    }

    /**
     * Reached when onServiceDisconnected finds the state UNAVAILABLE; the AIDL path is dropped and
     * Bluetooth is tried immediately.
     */
    @Override
    public void onAidlUnavailable() {
        printerType = PrinterType.NONE_PRINTER;

        LogUtils.i("AIDL printer is unavailable");

        connectBltPrinter();
    }

    private void initBltPrinter() {
        LogUtils.i("init blt printer...");

        // Created at most once under the class lock; later calls reuse the same helper.
        if (bltPrinter == null) {
            synchronized (PrintManager.class) {
                if (bltPrinter == null) {
                    bltPrinter = new BluetoothHelper(Utils.getApp());
                }
            }
        }
    }

    private void connectBltPrinter() {
        LogUtils.i("try to conn blt...");

        initBltPrinter();
        // Nothing happens, and no listener is told, when Bluetooth is off or no address is found.
        if (bltPrinter.isEnabled()) {
            String address = findBoundDeviceAddress();

            if (!TextUtils.isEmpty(address)) {
                connectBltDevice(address);
            }
        }
    }

    /**
     * Public so a caller can connect to a chosen address directly; it replaces the current driver
     * with the Bluetooth one.
     */
    public void connectBltDevice(String address) {
        LogUtils.i("conn to blt...");
        // Overrides the INNER_BLT_PRINTER value set by findBoundDeviceAddress, so after any
        // Bluetooth connect printerType is REMOTE_BLT_PRINTER.
        printerType = PrinterType.REMOTE_BLT_PRINTER;
        printer = BlueToothPrinter.getInstance()
                                  .init(new BlueToothPrinter.BltConfig(Utils.getApp(),
                                          address))
                                  .setListener(this);

        printer.bind();
    }

    private String findBoundDeviceAddress() {
        String address = "";
        // A device saved under bound_device takes priority. Without one, the bonded devices are
        // scanned for the name innerPrinter.
        DeviceItem item = (DeviceItem) PreferenceUtil.getObject("bound_device");
        if (item == null) {
            // If several bonded devices share that name, the last one in iteration order wins. If
            // none matches, the address stays empty and the caller connects to nothing.
            for (BluetoothDevice device : bltPrinter.getBondedDevices()) {
                if ("innerPrinter".equals(device.getName())) {
                    printerType = PrinterType.INNER_BLT_PRINTER;
                    address = device.getAddress();
                }
            }
        } else {
            printerType = PrinterType.REMOTE_BLT_PRINTER;
            address = item.getDeviceAddr();
        }
        return address;
    }

    /**
     * This and the Bluetooth callbacks below are relayed to statusListener when it is set.
     */
    @Override
    public void onConnected() {
        if (statusListener != null) {
            statusListener.onConnected();
        }
        LogUtils.i("blt printer conn success");
    }

    @Override
    public void onConnecting() {
        LogUtils.i("blt printer connecting");
    }

    /**
     * A lost Bluetooth connection is reported as a failed connect; no reconnect is started here.
     */
    @Override
    public void onConnectionLost() {
        if (statusListener != null) {
            statusListener.onConnectFailed();
        }
        LogUtils.i("blt printer conn failure");
    }

    @Override
    public void onUnavailable() {
        LogUtils.i("blt printer not support");
    }

    /**
     * Bluetooth must be switched on first; the UI hears this as onDisabled.
     */
    @Override
    public void onEnableRequested() {
        if (statusListener != null) {
            statusListener.onDisabled();
        }
        LogUtils.i("blt printer disable");
    }

    @Override
    public void onBluetoothOn() {
        if (statusListener != null) {
            statusListener.onOpened();
        }
        LogUtils.i("blt open ");
    }

    @Override
    public void onMessage(String message) {
        if (statusListener != null) {
            statusListener.onMessage(message);
        }
        LogUtils.i("get blt message " + message);
    }

    @WorkerThread
    public void printItems(List<PrintItem> items) {
        // With no driver, or one not CONNECTED, a Bluetooth connect is posted to the handler's
        // thread and a toast is shown. The items in this call are dropped, not queued.
        if (printer == null || printer.getState() != ConnectState.CONNECTED) {
            handler.post(this::connectBltPrinter);
            ToastUtils.showShort(R.string.printer_disconnect);
        } else {
            try {
                // Every exception is caught here, so a print failure never leaves the worker
                // thread.
                printer.print(items);
            } catch (Exception ex) {
                // Only a dead AIDL binder is recovered: the service is bound again and the same
                // list is resubmitted 500 ms later on the executor. If onServiceConnected has not
                // marked the driver CONNECTED by then, the retry takes the not-connected branch.
                if (ex instanceof DeadObjectException
                        && printerType == PrinterType.ZKC_AIDL_PRINTER) {
                    printer.bind();
                    handler.postDelayed(
                            () -> TaskExecutor.getInstance().execute(() -> printItems(items)), 500);
                }
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs off the main thread because it reads the park from the database and may encode QR codes
     * or decode images before queuing the print.
     */
    @WorkerThread
    public <T> void printRecord(T t) {
        ParkInfoRepository infoRepository = new ParkInfoRepository();
        // The result is used for titles without a null check, so a park row must exist.
        ParkInfo parkInfo = infoRepository.getPark();
        String           foot          = Utils.getApp().getString(R.string.pay_for_wechat_qr);
        String           divine        = Utils.getApp().getString(R.string.divide_line);
        String       exitTips
                                       = Utils.getApp().getString(R.string.exit_tips_);
        List<PrintItem> list          = new ArrayList<>();
        // Body lines shared by both record types: plate, zone, space, times, amounts and operator.
        String          builder = buildReceiptText(t);
        StringBuilder builderLast = new StringBuilder();

        // For a ParkRecord, status 1 selects the entry layout and any other status selects the
        // exit layout.
        if (t instanceof ParkRecord) {
            ParkRecord parkRecord = (ParkRecord) t;
            int        status     = parkRecord.getStatue();
            String              payQR      = parkRecord.getPayQR();
            String              appletAD
                                           = PreferenceUtil.getString2("print_AD");
            // 入场提示
            String enterTip
                    = PreferenceUtil.getString2("print_tip");
            String title    = status == 1 ?
                    parkInfo.getParkName() + Utils.getApp().getString(R.string.enter_park_receipt)
                            + "\n" :
                    parkInfo.getParkName() + Utils.getApp().getString(R.string.exit_park_receipt)
                            + "\n";
            Bitmap bitmap = null;

            // A 260×260 QR bitmap is made only when the record has a payment QR string. It then
            // adds a divider, the image and a caption.
            if (!TextUtils.isEmpty(payQR)) {
                bitmap = QrCodeUtils.encodeQrCode(payQR, 260, 260);
            }
            // Entry receipts end with a divider and the saved entry tip, or a default string when
            // none is saved. Exit receipts end with the exit tips.
            if (status == 1) {
                builderLast.append(divine);
                builderLast.append("\n");
                builderLast.append(TextUtils.isEmpty(enterTip) ?
                        Utils.getApp().getString(R.string.enter_tips_) :
                        enterTip);

                builderLast.append("\n");
            } else {
                builderLast.append(exitTips);
                builderLast.append("\n");
            }
            // The saved print_AD text, or a default support line, comes last, followed by five
            // newlines.
            builderLast.append(TextUtils.isEmpty(appletAD)
                    ? Utils.getApp().getString(R.string.company_support)
                    : appletAD).append("\n\n\n\n\n");

            // Item order: title (font 1, align 1), divider, body, optional QR block, then the
            // closing text.
            list.add(new PrintItem().asText().fontSize(1).align(1).text(title));
            list.add(new PrintItem().asText().fontSize(0).align(0).text(divine));
            list.add(new PrintItem().asText().fontSize(0).align(0).text(builder));
            if (bitmap != null) {

                list.add(new PrintItem().asText().fontSize(0).text(divine));
                list.add(new PrintItem().asImage().bitmap(bitmap));
                list.add(new PrintItem().asText().fontSize(0).align(1).text(foot));
            }
            list.add(new PrintItem().asText().fontSize(0).align(0).text(builderLast.toString()));
        } else if (t instanceof TicketBean) {
            TicketBean  ticketBean = (TicketBean) t;
            String      payURl     = ticketBean.getAppletqrUrl();
            // 广告信息列表
            List<Ad>    adList     = ticketBean.getAd_content();
            long outTime = TextUtils.isEmpty(ticketBean.getOutime()) ?
                    0 :
                    Long.valueOf(ticketBean.getOutime());
            String title   = parkInfo.getParkName() + (outTime > 0
                    ? Utils.getApp().getString(R.string.exit_park_receipt)
                    : Utils.getApp().getString(R.string.enter_park_receipt)) + "\n";

            list.add(new PrintItem().asText().fontSize(1).align(1).text(title));
            list.add(new PrintItem().asText().fontSize(0).align(1).text(divine));
            list.add(new PrintItem().asText().fontSize(0).align(0).text(builder));

            // The QR block is added only when the ticket has a payment URL.
            if (!TextUtils.isEmpty(payURl)) {
                Bitmap bitmap = QrCodeUtils.encodeQrCode(payURl, 260, 260);

                list.add(new PrintItem().asText().fontSize(0).align(1).text(divine));
                list.add(new PrintItem().asImage().bitmap(bitmap));

                list.add(new PrintItem().asText().fontSize(0).align(1).text(foot));
            }

            // Exit tickets add the exit tips; entry tickets add a divider and the zone tip. Both
            // then append park_tip, and a null tip is appended as the text "null".
            if (outTime > 0) {
                builderLast.append(exitTips);
                builderLast.append("\n");
            } else {
                builderLast.append(divine);
                builderLast.append("\n");
                builderLast.append(ticketBean.getPark_zone_tip());
                builderLast.append("\n");
            }
            builderLast.append(ticketBean.getPark_tip());
            list.add(new PrintItem().asText().fontSize(0).align(0).text(builderLast.toString()));

            // Each ad may add, in this order, a decoded Base64 image, a 250×250 QR image and a
            // text line; empty fields are skipped.
            if (adList != null && adList.size() > 0) {
                for (Ad ad : adList) {
                    String        adText   = ad.getAd_text();
                    String        ad_img   = ad.getAd_img();
                    String        adQrcode = ad.getAd_qrcode();

                    if (!TextUtils.isEmpty(ad_img)) {
                        Bitmap bitmap = Base64Utils.decodeBase64Bitmap(ad_img);
                        list.add(new PrintItem().asImage().bitmap(bitmap));
                    }
                    if (!TextUtils.isEmpty(adQrcode)) {
                        Bitmap bitmap = QrCodeUtils.encodeQrCode(adQrcode, 250, 250);
                        list.add(new PrintItem().asImage().bitmap(bitmap));
                    }
                    if (!TextUtils.isEmpty(adText)) {
                        list.add(new PrintItem().asText()
                                          .fontSize(0)
                                          .align(0)
                                          .text(adText + "\n"));
                    }
                }
            }
            list.add(new PrintItem().asText().fontSize(0).align(0).text("\n\n\n\n\n"));
        }
        // Printing is queued on the executor, so this method returns before anything is printed.
        TaskExecutor.getInstance().execute(() -> printItems(list));
    }

    /**
     * Collects the fields of either record type into locals, then writes labelled lines. The exit
     * time, duration, total and final charge lines appear only when an exit time exists.
     */
    private <T> String buildReceiptText(T t) {
        String carNumber = "";
        String parkZoneName = "";
        String spaceName = "";
        String carType = "";
        String enterTime = "";
        String exitTime = "";
        String parkLast = "";
        ParkZoneRepository zoneRepository = new ParkZoneRepository();
        double         prePay      = 0.0;
        String userType = "";
        String leftDay = "";
        String operatorEnter = "";
        String operatorExit = "";
        double         charge      = 0.0;
        double         totalCharge = 0.0;

        if (t instanceof ParkRecord) {
            ParkRecord parkRecord  = (ParkRecord) t;
            carNumber = parkRecord.getCarNo();
            // When the record has no zone name, the name is looked up in the database by zone ID.
            parkZoneName = TextUtils.isEmpty(parkRecord.getParkZoneName()) ?
                    zoneRepository.getParkZoneName(parkRecord.getParkZoneID()) :
                    parkRecord.getParkZoneName()          ;
            spaceName = parkRecord.getParkSpaceName();
            // Turned into a String so both record types feed the same Integer.valueOf in the
            // car-type line.
            carType = parkRecord.getCarType() + "";
            enterTime = DateTimeUtils.formatChineseDateTime(parkRecord.getEnterTime());
            // An exit time of 0 means the car has not left, so the exit time and duration stay
            // empty. Otherwise the duration is the exit time minus the entry time; exit 1000 and
            // entry 400 pass 600 to formatDurationWithSeconds.
            exitTime = parkRecord.getExitTime() == 0 ? ""
                    : DateTimeUtils.formatChineseDateTime(parkRecord.getExitTime());
            parkLast = parkRecord.getExitTime() == 0 ?
                    "" :
                    DateTimeUtils.formatDurationWithSeconds(parkRecord.getExitTime()
                            - parkRecord.getEnterTime());

            prePay = parkRecord.getPrepaidAmount();
            charge = parkRecord.getParkingCharge();
            operatorEnter = parkRecord.getEnterOperator();
            operatorExit = parkRecord.getExitOperator();
            // Total is prepaid plus the remaining charge. For example, prepaid 10.0 and charge
            // -3.0 give a total of 7.0, and the charge line then shows the refund label with 3.0.
            totalCharge = prePay + charge;

        } else if (t instanceof TicketBean) {
            TicketBean ticketBean = (TicketBean) t;
            carNumber = ticketBean.getCar_no();
            parkZoneName = ticketBean.getZone_name();
            spaceName = ticketBean.getSpace_name();
            carType = ticketBean.getCar_type();

            // A missing intime formats as time 0, and the duration below also counts it as 0.
            enterTime = DateTimeUtils.formatChineseDateTime(TextUtils.isEmpty(ticketBean.getIntime()) ?
                    0 :
                    Long.valueOf(ticketBean.getIntime()));
            exitTime = TextUtils.isEmpty(ticketBean.getOutime()) ?
                    "" :
                    DateTimeUtils.formatChineseDateTime(Long.valueOf(ticketBean.getOutime()));
            // Tests the formatted exitTime rather than the raw field; the two are empty together.
            parkLast = TextUtils.isEmpty(exitTime) ?
                    "" :
                    DateTimeUtils.formatDurationWithSeconds(Long.valueOf(ticketBean.getOutime()) -
                            (TextUtils.isEmpty(ticketBean.getIntime()) ? 0 :
                                    Long.valueOf(ticketBean.getIntime())));

            // Empty amount and money count as 0.0; non-numeric text makes Double.valueOf throw
            // NumberFormatException.
            prePay = TextUtils.isEmpty(ticketBean.getAmount()) ?
                    0.0 :
                    Double.valueOf(ticketBean.getAmount());
            charge = TextUtils.isEmpty(ticketBean.getMoney()) ?
                    0.0 :
                    Double.valueOf(ticketBean.getMoney());
            totalCharge = charge + prePay;
            // A ticket carries one operator name, used for both entry and exit.
            operatorEnter = ticketBean.getOperator_name();
            operatorExit = ticketBean.getOperator_name();
            userType = ticketBean.getUserType();
            leftDay = ticketBean.getLeftDay();

        }
        StringBuilder builder = new StringBuilder();
        builder.append(Utils.getApp().getString(R.string.car_NO__));
        builder.append(carNumber);
        builder.append("\n");
        builder.append(Utils.getApp().getString(R.string.parkZone_));
        builder.append(parkZoneName);
        builder.append("\n");
        builder.append(Utils.getApp().getString(R.string.space_no_));
        builder.append(spaceName);
        builder.append("\n");
        builder.append(Utils.getApp().getString(R.string.car_type_));
        // carType must hold an integer string; an empty or null value makes Integer.valueOf throw.
        builder.append(ActivityUtils.getCarTypeName(Integer.valueOf(carType)));
        builder.append("\n");
        builder.append(Utils.getApp().getString(R.string.enter_time__));
        builder.append(enterTime);
        builder.append("\n");

        if (!TextUtils.isEmpty(exitTime)) {
            builder.append(Utils.getApp().getString(R.string.exit_time_));
            builder.append(exitTime);
            builder.append("\n");
            builder.append(Utils.getApp().getString(R.string.park_last_));
            builder.append(parkLast);
            builder.append("\n");
        }

        builder.append(Utils.getApp().getString(R.string.pre_pay_));
        builder.append(NumberFormatUtil.formatDecimal(prePay));
        builder.append(Utils.getApp().getString(R.string.yuan));
        builder.append("\n");
        if (!TextUtils.isEmpty(exitTime)) {
            builder.append(Utils.getApp().getString(R.string.total_charge));
            // Like the prepaid amount, the total and the charge are formatted with formatDecimal.
            builder.append(NumberFormatUtil.formatDecimal(totalCharge));
            builder.append(Utils.getApp().getString(R.string.yuan));
            builder.append("\n");
            // A negative charge means money goes back, so the refund label is used with the
            // absolute value. For example, -3.5 prints the refund label with 3.5 formatted.
            builder.append(charge < 0 ?
                    Utils.getApp().getString(R.string.refund_collect_) :
                    Utils.getApp().getString(R.string.final_charge_));
            builder.append(NumberFormatUtil.formatDecimal(Math.abs(charge)));
            builder.append(Utils.getApp().getString(R.string.yuan));
            builder.append("\n");
        }

        // userType and leftDay are set only for tickets, so ParkRecord receipts never print these
        // two lines.
        if (!TextUtils.isEmpty(userType)) {
            builder.append(Utils.getApp().getString(R.string.user_type_));
            builder.append(ActivityUtils.getChargeMethodName(Integer.valueOf(userType)));
            builder.append("\n");
        }
        if (!TextUtils.isEmpty(leftDay)) {
            builder.append(Utils.getApp().getString(R.string.left_day_));
            builder.append(Integer.valueOf(leftDay));
            builder.append(Utils.getApp().getString(R.string.day));
            builder.append("\n");
        }

        builder.append(Utils.getApp().getString(R.string.toll_collecter_));
        // Shows the entry operator before exit and the exit operator after it.
        builder.append(
                TextUtils.isEmpty(exitTime) ? operatorEnter : operatorExit);
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Unbinds and clears the driver, so the next printItems call starts a Bluetooth connect.
     */
    public void disconnectPrinter() {
        if (printer != null) {
            printer.unbind();
        }
        printer = null;
    }

    public interface ConnectListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Backend in use; visible only within this package.
     */
    enum PrinterType {
        ZKC_AIDL_PRINTER,
        INNER_BLT_PRINTER,
        REMOTE_BLT_PRINTER,
        NONE_PRINTER
    }

    /**
     * Fallback posted by connectAidlPrinter; it runs connectBltPrinter on this manager.
     */
    class ReconnectTask implements Runnable {

        @Override
        public void run() {
            connectBltPrinter();
        }
    }

    /**
     * Status events from the Bluetooth driver, relayed to the UI by the callbacks above.
     */
    public interface PrintStatusListener {

        /**
         * gets message from printers
         */
        void onMessage(String message);

        void onConnected();

        void onConnectFailed();

        void onDisabled();

        void onOpened();
    }
}
