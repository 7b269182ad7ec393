/*
 * Recognises licence plates live from camera preview frames and, when a plate is found, opens the
 * entry or exit screen with the plate text. Each preview frame becomes a RecogniseTask on a
 * one-thread executor that holds at most one waiting task and silently drops the rest. The task
 * converts the YUV buffer to a bitmap, rotates it, crops the on-screen guide rectangle and runs
 * the native recogniser. Results reach the main thread through RecogniseHandler messages: 16 on
 * success, 18 on a failed still capture. The worker then blocks on the task's own monitor until
 * the handler calls notifyWaiter. Message 17 polls every 300 ms and, after 6 seconds without
 * success, fades in the hint and the capture button; a still capture shuts the executor down and
 * recognises the picture on its own thread.
 */
package com.mivevio.parkcharge.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.base.TaskExecutor;
import com.mivevio.parkcharge.bean.Location;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.ui.view.CameraSurfaceView;
import com.mivevio.parkcharge.ui.view.CameraTopRectView;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.BitmapUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.ImageFileUtils;
import com.mivevio.parkcharge.utils.PlateRecogniseUtil;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.YuvToRgbConverter;
import com.mivevio.parkcharge.utils.helper.ActivityLifecycleHelper;
import com.mivevio.parkcharge.utils.location.LocationManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class PlateRecogniseActivity extends BaseActivity {
    private String logTag = "CameraActivity";

    @BindView(R.id.default_toolbar_title)       TextView toolbarTile;
    @BindView(R.id.default_toolbar_left)        ImageView toolbarBack;
    @BindView(R.id.default_toolbar)             Toolbar toolbar;
    @BindView(R.id.plate_recognise_tip)         TextView tip;
    @BindView(R.id.takePic)                     ImageView takePic;
    @BindView(R.id.cameraSurfaceView)           CameraSurfaceView mCameraSurfaceView;
    @BindView(R.id.default_toolbar_right_text)  TextView manualInput;
    @BindView(R.id.flash)                       CheckBox openFlash;

    private RecogniseTask recogniseTask;
    /**
     * Single-thread pool for frame recognition; onPause shuts it down and onResume replaces it,
     * but a capture or a success shuts it down for good.
     */
    private ThreadPoolExecutor recogniseExecutor;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * activity, the main thread. It holds the activity weakly so delayed messages do not keep it
     * reachable, and it exists at field init so initData can post message 17 at once.
     */
    private RecogniseHandler recogniseHandler = new RecogniseHandler(new WeakReference<>(this));
    /**
     * When set, both a success and manual input route to EnterActivity whatever jumpSource says; a
     * failed capture (message 18) ignores it.
     */
    private NetParkSpaceBean parkSpace;
    /**
     * Only "EnterActivity" and "ExitActivity" choose a next screen; any other value, with no
     * parkSpace, leaves the user on this screen.
     */
    private String jumpSource;
    private YuvToRgbConverter decoder;
    /**
     * Compared with the current time by message 17 to decide when the 6-second hint appears;
     * onResume does not reset it.
     */
    private long startTime;
    //是否保存识别时的高质量图片
    boolean saveOriginPic = false;
    private boolean animationStarted = false;
    /**
     * Set by a still capture; a failed result then posts message 18, and onResume no longer
     * restarts frame recognition.
     */
    private boolean pictureTaken;
    /**
     * Atomic because a worker thread sets it while the frame callback and onResume read it; once
     * true, new frames create no tasks and the pool is not recreated.
     */
    private AtomicBoolean recogniseDone = new AtomicBoolean(false);

    @Override
    public int getLayoutId() {
        return R.layout.activity_plate_recognise;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Start of the 6-second window; the message posted next begins the 300 ms polling loop in
        // case 17.
        this.startTime = DateTimeUtils.currentMillis();
        recogniseHandler.sendEmptyMessage(17);
        String jumpSource = getIntent().getStringExtra("jumpSource");
        NetParkSpaceBean extra = (NetParkSpaceBean) getIntent().getSerializableExtra("enterWithParkSpace");
        new ActivityLifecycleHelper(this);

        // The local shadows the field, so a missing or empty extra leaves the field null.
        if (!TextUtils.isEmpty(jumpSource)) {
            this.jumpSource = jumpSource;
        }

        if (extra != null) {
            parkSpace = extra;
        }

        decoder = new YuvToRgbConverter(this);
        // Read once per launch; when true the full rotated frame is kept after recognition and
        // saved with a watermark.
        saveOriginPic = PreferenceUtil.getBoolean2("origin_pic", false);


    }

    @Override
    public void initViews(Bundle saveInstanceState, View contentView) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(view -> finish());
        toolbarTile.setText(R.string.plate_recognise);
        manualInput.setVisibility(View.VISIBLE);
        manualInput.setText(R.string.manual_input);

        // The frame listener registered in setListeners submits to this pool, so it has to exist
        // before the listeners.
        recogniseExecutor = newRecogniseExecutor();

        setListeners();
    }

    /**
     * One core and one maximum thread with a queue of capacity one: one frame is recognised while
     * one more waits. Any further frame is rejected, and the empty handler discards it instead of
     * throwing RejectedExecutionException. Example: frames A, B, C arrive while A runs; B is
     * queued and C is dropped.
     */
    private static ThreadPoolExecutor newRecogniseExecutor() {
        LinkedBlockingDeque<Runnable> blockingDeque = new LinkedBlockingDeque<>(1);

        // 处理线程池拥堵时主动丢弃任务
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, blockingDeque, (r, executor) -> {});
    }

    private void setListeners() {
        takePic.setOnClickListener((v) -> this.mCameraSurfaceView.capture());

        // shutdownNow drops the queued frame and interrupts the running one, which also ends its
        // wait in waitForResult. The picture then runs on a new thread because the stopped pool
        // would reject it.
        mCameraSurfaceView.setOnPictureTakeListener((imgBytes, camera, rectView) -> {
            //强制停止识别线程
            pictureTaken = true;
            recogniseExecutor.shutdownNow();
            new Thread(new RecogniseTask(imgBytes, rectView, camera)).start();
        });

        mCameraSurfaceView.setFrameListener((nv21, camera, rectView) -> {
            // After a success no new frame tasks are created, so new frames cannot send a second
            // success message.
            if (recogniseDone.get()) {
                return;
            }

            // Stored as the latest frame task; the handler wakes the task that is sent with each
            // message.
            recogniseTask = new RecogniseTask(nv21, rectView, camera);
            // Once onPause or a capture has shut the pool down, execute reaches the same empty
            // rejection handler, so frames are dropped without error.
            recogniseExecutor.execute(recogniseTask);
        });

        mCameraSurfaceView.setErrorListener(errCode -> {
            // Only this error code shows a dialog; it cannot be cancelled with back, and OK closes
            // the screen.
            if (errCode == 0x111) {
                new AlertDialog.Builder(this).setMessage(R.string.cannot_connect_to_camera)
                                             .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                                             .setCancelable(false)
                                             .show();
            }
        });

        openFlash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mCameraSurfaceView.turnOnFlash();
            } else {
                mCameraSurfaceView.turnOffFlash();
            }
        });

        manualInput.setOnClickListener(v -> goToNextPage());
    }

    /**
     * An Enter source or a park space opens EnterActivity with the space, which is null when only
     * the source matched. An Exit source opens ExitActivity with no extras. With neither, nothing
     * happens and this screen stays open.
     */
    private void goToNextPage() {
        if ("EnterActivity".equals(jumpSource) || parkSpace != null) {
            ActivityUtils.startActivityWithSerializable(this, EnterActivity.class, "enterWithParkSpace", parkSpace);
            finish();
        } else if ("ExitActivity".equals(jumpSource)) {
            ActivityUtils.startActivityWithBundle(this, ExitActivity.class, null, null);
            finish();
        }
    }

    /**
     * getSystemService can return null, so the 200 ms buzz is skipped in that case.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * Runs the native recogniser on a cropped plate bitmap. It returns the first candidate
     * matching the plate pattern, or an empty string when none matches or the native call throws.
     */
    private String recognisePlate(Bitmap bitmap) {

        long timeStart = System.currentTimeMillis();//打印时间
        String result = "";

        Mat mat = new Mat(bitmap.getWidth(), bitmap.getHeight(), org.opencv.core.CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, mat);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Images wider or taller than 1000 px are halved, e.g. 1200x400 becomes 600x200; smaller
        // crops are used at full size.
        if (width > 1000 || height > 1000) {
            Imgproc.resize(mat, mat, new org.opencv.core.Size(width / 2, height / 2));
        }

        String simpleRecognize;
        try {
            // The recogniser receives the Mat through its native pointer, so mat must not be
            // released before this call returns.
            simpleRecognize = PlateRecogniseUtil.SimpleRecognization(mat.getNativeObjAddr(), AppState.lastSyncTime);
        } catch (Exception e) {
            LogUtils.e(logTag, "exception occurred while do simple recognize");
            simpleRecognize = "";
        }

        long timeEnd = System.currentTimeMillis();
        Log.i(logTag, "识别耗时：" + (timeEnd - timeStart) + ", 结果：" + simpleRecognize);


        if (simpleRecognize.contains(",")) {

            // Candidates are tried in output order and the first match wins; later valid ones are
            // ignored.
            for (String plate : simpleRecognize.split(",")) {
                if (plate.matches("^([\u4eac\u6d25\u6caa\u6e1d\u5180\u8c6b\u4e91\u8fbd\u9ed1\u6e58\u7696\u9c81\u65b0\u82cf\u6d59\u8d63\u9102\u6842\u7518\u664b\u8499\u9655\u5409\u95fd\u8d35\u7ca4\u9752\u85cf\u5ddd\u5b81\u743c\u4f7f\u9886A-Z]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([\u4eac\u6d25\u6caa\u6e1d\u5180\u8c6b\u4e91\u8fbd\u9ed1\u6e58\u7696\u9c81\u65b0\u82cf\u6d59\u8d63\u9102\u6842\u7518\u664b\u8499\u9655\u5409\u95fd\u8d35\u7ca4\u9752\u85cf\u5ddd\u5b81\u743c\u4f7f\u9886A-Z]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9\u6302\u5b66\u8b66\u6e2f\u6fb3]{1})$")) {
                    result = plate;
                    break;
                }
            }
        } else if (simpleRecognize.matches("^([\u4eac\u6d25\u6caa\u6e1d\u5180\u8c6b\u4e91\u8fbd\u9ed1\u6e58\u7696\u9c81\u65b0\u82cf\u6d59\u8d63\u9102\u6842\u7518\u664b\u8499\u9655\u5409\u95fd\u8d35\u7ca4\u9752\u85cf\u5ddd\u5b81\u743c\u4f7f\u9886A-Z]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([\u4eac\u6d25\u6caa\u6e1d\u5180\u8c6b\u4e91\u8fbd\u9ed1\u6e58\u7696\u9c81\u65b0\u82cf\u6d59\u8d63\u9102\u6842\u7518\u664b\u8499\u9655\u5409\u95fd\u8d35\u7ca4\u9752\u85cf\u5ddd\u5b81\u743c\u4f7f\u9886A-Z]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9\u6302\u5b66\u8b66\u6e2f\u6fb3]{1})$")) {
            // Without a comma the whole output must match the same pattern, otherwise result stays
            // empty.
            result = simpleRecognize;
        }
        return result;
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * Main-thread side of recognition: turns worker results into navigation and drives the hint
     * timer, reaching the activity only through the weak reference.
     */
    static class RecogniseHandler extends Handler {
        private WeakReference<PlateRecogniseActivity> activityRef;

        private RecogniseHandler(WeakReference<PlateRecogniseActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16: {//识别车牌成功
                    LogUtils.w(DateTimeUtils.formatNow("HH:mm:ss.SSS") + ":收到通知识别成功");
                    // Stops the pool first, dropping queued frames and interrupting the running
                    // one. Pending 16 and 17 messages are then cleared so neither runs against a
                    // finishing activity.
                    shutdownExecutor();
                    activityRef.get().recogniseHandler.removeMessages(16);
                    activityRef.get().recogniseHandler.removeMessages(17);
                    Bundle bundle = msg.getData();
                    // The worker's bundle already holds recRet and imgName; the park space is
                    // added under the key the manual path also uses.
                    bundle.putSerializable("enterWithParkSpace", activityRef.get().parkSpace);
                    activityRef.get().vibrate();
                    // Same routing as goToNextPage; if neither branch applies no screen is
                    // started, but the activity still finishes below.
                    if ("EnterActivity".equals(activityRef.get().jumpSource) || activityRef.get().parkSpace != null) {
                        ActivityUtils.startActivityWithExtras(activityRef.get(), EnterActivity.class, bundle);
                    } else if ("ExitActivity".equals(activityRef.get().jumpSource)) {
                        ActivityUtils.startActivityWithExtras(activityRef.get(), ExitActivity.class, bundle);
                    }
                    //唤醒等待中的识别线程
                    ((RecogniseTask) msg.obj).notifyWaiter();
                    activityRef.get().finish();
                    break;
                }
                case 17: {//6s未识别成功，提示手动输入
                    // Example: at 2 s elapsed the branch re-posts itself 300 ms later. The first
                    // tick after 6000 ms fades in the hint and capture button over 500 ms and does
                    // not re-post, which ends the loop.
                    if (DateTimeUtils.currentMillis() - activityRef.get().startTime > 6000) {
                        if (!activityRef.get().animationStarted) {
                            Animation fadeInAnimation = AnimationUtils.loadAnimation(activityRef.get(), android.R.anim.fade_in);
                            fadeInAnimation.setDuration(500L);
                            Animation fadeInAnimation2 = AnimationUtils.loadAnimation(activityRef.get(), android.R.anim.fade_in);
                            fadeInAnimation2.setDuration(500L);
                            activityRef.get().tip.startAnimation(fadeInAnimation);
                            activityRef.get().tip.setVisibility(View.VISIBLE);
                            activityRef.get().takePic.startAnimation(fadeInAnimation2);
                            activityRef.get().takePic.setVisibility(View.VISIBLE);
                            activityRef.get().recogniseHandler.removeMessages(17);
                        }
                        break;
                    }
                    activityRef.get().recogniseHandler.sendEmptyMessageDelayed(17, 300);
                    break;
                }
                case 18: {//拍照识别失败，进入下一页
                    // Only a failed still capture posts this. An Enter or Exit source opens that
                    // screen empty, without parkSpace. Any other source leaves this screen open
                    // with recognition stopped, since onResume will not restart it after a
                    // capture.
                    shutdownExecutor();
                    activityRef.get().recogniseHandler.removeMessages(18);
                    if ("EnterActivity".equals(activityRef.get().jumpSource)) {
                        ActivityUtils.startActivityWithBundle(activityRef.get(), EnterActivity.class, null, null);
                        activityRef.get().finish();
                    } else if ("ExitActivity".equals(activityRef.get().jumpSource)) {
                        ActivityUtils.startActivityWithBundle(activityRef.get(), ExitActivity.class, null, null);
                        activityRef.get().finish();
                    }
                    ((RecogniseTask) msg.obj).notifyWaiter();
                }
                default:
                    break;
            }
        }

        /**
         * A zero-second awaitTermination returns at once; shutdownNow then drops queued frames and
         * interrupts the running task.
         */
        private void shutdownExecutor() {
            if (!activityRef.get().recogniseExecutor.isShutdown()) {
                try {
                    activityRef.get().recogniseExecutor.awaitTermination(0, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activityRef.get().recogniseExecutor.shutdownNow();
            }
            try {
                finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * One recognition job for one YUV buffer, either a preview frame or a captured picture. Its
     * monitor is the hand-off with the handler: run waits on it after posting a result, and the
     * handler wakes it once it has acted.
     */
    class RecogniseTask implements Runnable {
        byte[] pictureData;
        CameraTopRectView rectView;
        Camera camera;

        private RecogniseTask(byte[] pictureData, CameraTopRectView rectView, Camera camera) {
            this.pictureData = pictureData;
            this.rectView = rectView;
            this.camera = camera;
        }

        /**
         * notify needs the monitor held, hence synchronized; it wakes the worker waiting in
         * waitForResult.
         */
        public synchronized void notifyWaiter() {
            notify();
        }


        /**
         * Returns on notifyWaiter or on an interrupt such as the one from shutdownNow; an
         * interrupt is logged and the task then ends.
         */
        public synchronized void waitForResult() {
            try {
                this.wait();
            } catch (InterruptedException e) {
                LogUtils.i(ActivityUtils.getStackTraceString(e));
            }
        }

        @Override
        public void run() {
            long timeStart = System.currentTimeMillis();
            LogUtils.w(Thread.currentThread().getName() + ", " + DateTimeUtils.formatNow("HH:mm:ss.SSS") + ":正在执行任务...");
            // A null buffer ends the task before the camera is touched and sends no message.
            if (pictureData == null) {
                return;
            }

            // Preview frames and captured pictures are both decoded with the preview size, so the
            // buffer has to be in that size.
            Camera.Size recognRegionSize = camera.getParameters().getPreviewSize();
            int width = recognRegionSize.width;
            int height = recognRegionSize.height;

            try {
                Bitmap bmp = decoder.convertYuvToBitmap(pictureData, width, height);
                LogUtils.e("decode byte arr take: " + (System.currentTimeMillis() - timeStart));
                // No message is sent here, for frames or for captures.
                if (bmp == null) {
                    Log.i(PlateRecogniseActivity.this.logTag, "bitmap decode is null");
                    return;
                }

                // Scaled to the view size with the sides swapped so that the 90-degree turn below
                // matches the view. For a 720x1280 view the frame becomes 1280x720, then 720x1280
                // after rotation.
                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, rectView.getViewHeight(), rectView.getViewWidth(), true);

                LogUtils.e("tailor take: " + (System.currentTimeMillis() - timeStart));
                //旋转90度
                Matrix matrix = new Matrix();
                int rotateHeight = bitmap.getHeight();
                int rotateWeight = bitmap.getWidth();

                matrix.setRotate(90);
                // Rotating with the matrix gives a bitmap whose sides are swapped from the scaled
                // one, so it now has the view's size.
                Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, rotateWeight, rotateHeight, matrix, true);

                LogUtils.e("rotate take: " + (System.currentTimeMillis() - timeStart));

                // Crops the guide rectangle in view coordinates, which line up because
                // rotateBitmap has the view's size. A rectangle outside the bitmap makes
                // createBitmap throw IllegalArgumentException, which the catch below handles.
                Bitmap plateBitmap = Bitmap.createBitmap(rotateBitmap, rectView.getRectLeft(),        //剪切的x坐标
                                          rectView.getRectTop(),                       //剪切的y坐标
                                          rectView.getRectRight() - rectView.getRectLeft(),
                                          rectView.getRectBottom() - rectView.getRectTop());

                bitmap.recycle();
                bitmap = null;

                // The rotated frame is kept only when it will be saved as the origin picture;
                // otherwise it is freed before recognition runs.
                if (!saveOriginPic) {
                    rotateBitmap.recycle();
                    rotateBitmap = null;
                }

                String result = recognisePlate(plateBitmap);
                LogUtils.e("failure take: " + (System.currentTimeMillis() - timeStart));
                if (!TextUtils.isEmpty(result)) {
                    // Set before posting so the frame listener stops creating tasks as soon as a
                    // plate is found.
                    recogniseDone.set(true);

                    //识别成功
                    Bitmap bitmapRef = rotateBitmap;

                    // Plate plus current millis, e.g. "AB12345" at millis 1000 gives
                    // "AB12345-1000"; the origin copy appends "-origin".
                    String fileName = result + "-" + DateTimeUtils.currentMillis();

                    Message msg = Message.obtain();
                    msg.what = 16;
                    // The task itself travels in obj so the handler can wake this thread after
                    // navigating.
                    msg.obj = this;
                    Bundle bundle = new Bundle();

                    bundle.putString("recRet", result);
                    bundle.putString("imgName", fileName);
                    msg.setData(bundle);
                    LogUtils.w(Thread.currentThread().getName() + ", " + DateTimeUtils.formatNow("HH:mm:ss.SSS") + ":发送消息了");
                    recogniseHandler.sendMessage(msg);
                    // Saving runs on TaskExecutor because this thread is about to block. The plate
                    // crop is saved and recycled. With saveOriginPic, the rotated frame is also
                    // saved with a timestamp watermark.
                    TaskExecutor.getInstance().execute(() -> {
                        ImageFileUtils.saveBitmap(plateBitmap, fileName, 70);
                        plateBitmap.recycle();
                        if (saveOriginPic) {
                            String oriName = fileName + "-origin";
                            String[] waterMarkText = new String[]{DateTimeUtils.formatNow("yyyy-MM-dd HH:mm:ss")};
                            // The address line is added only when a location is known; otherwise
                            // the watermark holds the timestamp alone.
                            Location address = LocationManager.INSTANCE.getAddress();
                            if (address != null) {
                                waterMarkText = new String[]{waterMarkText[0], address.getAddress()};
                            }
                            ImageFileUtils.saveBitmap(BitmapUtils.drawWatermark(ClientApplication.getContext(), waterMarkText, BitmapUtils.WatermarkPosition.LEFT_BOTTOM, Color.BLACK, 14
                                    , bitmapRef), oriName, 50);
                            if (bitmapRef != null) {
                                bitmapRef.recycle();
                            }
                        }
                    });

                    //阻塞本线程
                    this.waitForResult();
                    // Reached only after the handler has woken this thread or an interrupt ended
                    // the wait, so the time covers recognition through navigation.
                    LogUtils.i("耗时：" + (System.currentTimeMillis() - timeStart));
                } else {
                    //识别失败,通知主线程
                    if (pictureTaken) {
                        // A failed preview frame does nothing and the next frame tries again. Only
                        // a failed capture frees the frame, shows a toast and posts message 18.
                        if (rotateBitmap != null) {
                            rotateBitmap.recycle();
                        }
                        rotateBitmap = null;

                        ToastUtils.showShort(R.string.plate_recognise_failure_tip);
                        // The task goes in obj so case 18 can wake this thread after it has
                        // navigated.
                        recogniseHandler.sendMessage(recogniseHandler.obtainMessage(18, this));
                        this.waitForResult();
                    }
                }
            } catch (Exception e) {
                // Any exception in decoding, cropping or recognition is logged and ends the task
                // without posting a message.
                Log.e(logTag, "OOM occurred: " + e.toString());
            }
        }
    }

    @Override
    protected void onPause() {
        // Recognition is stopped on pause; onResume starts a new executor unless a plate was
        // found or a picture was taken.
        stopRecognition();
        // Stops the hint timer while paused; onResume restarts it together with a new pool.
        recogniseHandler.removeMessages(17);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On the first resume the pool from initViews is still running, so nothing is recreated.
     * Because startTime is kept, a resume after more than 6 seconds shows the hint on the first
     * tick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recogniseExecutor.isShutdown() && !pictureTaken && !recogniseDone.get()) {
            recogniseExecutor = newRecogniseExecutor();
            recogniseHandler.sendEmptyMessage(17);
        }
    }

    /**
     * awaitTermination(0) returns without waiting; shutdownNow then drops the queued frame and
     * interrupts the running task, ending any wait in waitForResult.
     */
    private void stopRecognition() {
        if (!recogniseExecutor.isShutdown()) {
            try {
                recogniseExecutor.awaitTermination(0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recogniseExecutor.shutdownNow();
        }

        try {
            finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter or F1 act like the manual-input button, and the key event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_F1) {
            goToNextPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachContext(Context context) {
    }
}
