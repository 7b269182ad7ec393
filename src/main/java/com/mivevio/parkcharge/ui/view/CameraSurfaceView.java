/*
 * Shows a live camera preview on this surface and takes JPEG photos, passing each preview frame
 * and each photo to listeners together with a CameraTopRectView that holds the crop frame. The
 * surface callbacks drive the camera's lifecycle. surfaceCreated opens the camera and binds it to
 * the holder, surfaceChanged sets sizes, focus and orientation and starts the preview, and
 * surfaceDestroyed releases the camera and clears the field so that the next creation opens it
 * again. capture and the flash methods use the camera held between those callbacks.
 */
package com.mivevio.parkcharge.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;

import java.util.List;

/**
 * 摄像头视图
 *
 * 该类功能：
 * 1. 打开摄像头
 * 2. 调整摄像头大小
 * 3. 打开闪光灯
 * 4. 拍照
 */
public class CameraSurfaceView extends SurfaceView implements Camera.AutoFocusCallback, Camera.PreviewCallback,
        SurfaceHolder.Callback {
    private Context context;

    /**
     * Display size in pixels, read once at construction and used as the target when picture and
     * preview sizes are matched.
     */
    private int screenWidth;
    private int screenHeight;

    private SurfaceHolder holder;
    private Camera camera;

    /**
     * Crop-frame overlay built with this view's attributes; it is handed to every frame and
     * picture listener call so that receivers can read the framed area.
     */
    private CameraTopRectView topRectView;
    private PictureListener pictureTakeListener;
    private ErrorListener errorListener;
    private FrameListener frameListener;
    private byte[] frameBuffer = null;

    public interface PictureListener {
        void onPicture(byte[] imageData, Camera camera, CameraTopRectView topRectView);
    }

    public interface ErrorListener {
        void onError(int error);
    }

    public interface FrameListener {
        void onFrame(byte[] frameBuffer, Camera camera, CameraTopRectView topRectView);

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Runs once per delivered preview frame; the frame is dropped when no listener is set.
        if(frameListener != null) frameListener.onFrame(data, camera, topRectView);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPictureTakeListener(PictureListener pictureTakeListener) {
        this.pictureTakeListener = pictureTakeListener;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // 获取屏幕长宽
        initScreenSize(context);
        topRectView = new CameraTopRectView(context, attrs);

        // 注册回调接口
        initHolder();
    }

    private void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕大小
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    private void initHolder() {
        holder = getHolder();
        // Registering this view as the callback is what makes the surface methods below run;
        // without it the camera is never opened.
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("CameraSurfaceView", "surfaceCreated");
        // The null check stops a repeated surfaceCreated from opening the camera a second time
        // while it is still held.
        if (null == camera) {
            try {
                // Camera.open() throws RuntimeException when the camera is unavailable or in use;
                // both catch branches log the failure and report code 273.
                camera = Camera.open(); // attempt to get a Camera instance
                camera.setPreviewDisplay(holder);

            } catch (RuntimeException e) {
                LogUtils.i(e);

                if (errorListener != null)
                    errorListener.onError(273);

            } catch (Exception e) {
                LogUtils.i(e);

                if (errorListener != null)
                    errorListener.onError(273);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("CameraSurfaceView", "surfaceChanged , mScreenWidth->" + screenWidth + ",mScreenHeight-> " + screenHeight);

        if (null != camera) {
            try {
                // Sizes are matched against the screen dimensions rather than the surface's width
                // and height, and this call may resize the view through new layout params.
                setCameraParams(camera, screenWidth, screenHeight);
                // 设置用于获取原始预览数据的回调
                camera.setPreviewCallbackWithBuffer(this);
                // 向系统设置预览回调的数据缓冲区
                camera.addCallbackBuffer(new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
                camera.setPreviewCallback(this);
                // The preview starts last, so the parameters, orientation and callbacks above are
                // all in place before the first frame arrives.
                camera.startPreview();

            } catch (Exception e) {
                // Any configuration failure releases the camera, which then stays closed until the
                // surface is created again.
                e.printStackTrace();

                // release the camera
                releaseCamera();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("CameraSurfaceView", "surfaceDestroyed");

        // release the camera
        releaseCamera();
    }

    /**
     * Clears the preview callback before stopping so that no frame reaches the listener during
     * teardown; lock() takes the camera back before release().
     */
    private void releaseCamera() {
        try {
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
            }
        } catch (RuntimeException e) {
            // failures while releasing are ignored

        } finally {
            // The field is cleared in finally, even when release fails, so that surfaceCreated
            // opens a fresh camera and surfaceChanged skips configuration while none is held.
            camera = null;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            System.out.println("congratulation! , autoFocus success.....");
        }
        Log.i("CameraSurfaceView", "onAutoFocus success=" + success);
    }

    /**
     * 设置照片分辨率以及自动对焦等
     */
    private void setCameraParams(Camera camera, int width, int height) {
        Log.i("CameraSurfaceView", "setCameraParams  width=" + width + "  height=" + height);
        // Checks the field rather than the parameter, though both callers pass the field; with no
        // camera it shows a toast and changes nothing.
        if (null == this.camera) {
            ToastUtils.showShort(R.string.cannot_connect_to_camera);
            return;
        }
        // 获取参数配置器
        Camera.Parameters parameters = this.camera.getParameters();

        // 获取支持的尺寸
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size size : pictureSizeList) {
            Log.i("CameraSurfaceView", "pictureSizeList size.width=" + size.width + "  size.height=" + size.height);
        }
        // Height over width is compared with each size's width over height, so a 1080 by 1920
        // portrait screen gives 1.7777778, which matches a 1920 by 1080 size.
        float screenRatio = (float) height / (float) width;
        Camera.Size adapterpicSize = findPreviewSize(pictureSizeList, screenRatio);
        if (null == adapterpicSize) {
            Log.i("CameraSurfaceView", "null == picSize");
            // Falls back to the camera's current picture size when neither the screen ratio nor
            // 4:3 is supported.
            adapterpicSize = parameters.getPictureSize();
        }
        Log.i("CameraSurfaceView", "picSize.width=" + adapterpicSize.width + "  picSize.height=" + adapterpicSize.height);
        float w = adapterpicSize.width;
        float h = adapterpicSize.height;
        parameters.setPictureSize(adapterpicSize.width, adapterpicSize.height);
        // Keeps the screen height and scales the width by the picture's height-to-width ratio: a
        // 1920 by 1080 picture on a screen 1920 pixels high gives 1920 * 1080 / 1920 = 1080 wide.
        this.setLayoutParams(new FrameLayout.LayoutParams((int)(height * (h / w)), height));

        // 获取支持的尺寸
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizeList) {
            Log.i("CameraSurfaceView", "previewSizeList size.width=" + size.width + "  size.height=" + size.height);
        }
        Camera.Size preSize = findPreviewSize(previewSizeList, screenRatio);
        // Without a matching preview size, the camera keeps its current preview size.
        if (null != preSize) {
            Log.i("CameraSurfaceView", "preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }
        // 设置JPEG质量
        parameters.setJpegQuality(100);

        // set autofocus
        List<String> foucs = parameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when the device lists it, so other devices keep
        // their default focus mode.
        if (foucs.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // 照片自动连续对焦
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // 取消自动对焦
        this.camera.cancelAutoFocus();
        // 设置预览方向
        this.camera.setDisplayOrientation(90);
        // 设定配置参数
        this.camera.setParameters(parameters);// 将参数设置到Camera当中
    }

    /**
     * 返回与屏幕比例一致的尺寸，没有则返回4:3的尺寸
     */
    private Camera.Size findPreviewSize(List<Camera.Size> pictureSizes, float screenRatio) {

        Log.i("CameraSurfaceView", "screenRatio=" + screenRatio);
        Camera.Size retSize = null;
        // The first pass takes the first size whose float width-to-height ratio equals the screen
        // ratio exactly, so sizes that differ only by rounding are skipped.
        for (Camera.Size size : pictureSizes) {
            if ((float) (size.width) / size.height - screenRatio == 0) {
                retSize = size;
                break;
            }
        }

        // The second pass looks for 4:3 as the float 1.3333334F; for example, 1600 by 1200 divides
        // to exactly that value.
        if (null == retSize) {
            for (Camera.Size size : pictureSizes) {
                if ((float) (size.width) / size.height - 1.3333334F == 0) {
                    retSize = size;
                    break;
                }
            }
        }

        return retSize;
    }

    /**
     * 拍照
     */
    public void capture() {
        // Parameters are applied again before the shot, which can resize the view; only the JPEG
        // callback is passed, and it runs asynchronously.
        setCameraParams(camera, screenWidth, screenHeight);
        camera.takePicture(null, null, pictureCallback);
    }

    /**
     * 快门按下的时候onShutter()被回调
     */
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            Log.i("CameraSurfaceView", "shutter");
        }
    };

    /**
     * 拍摄的未压缩原数据的回调
     */
    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.i("CameraSurfaceView", "raw");
        }
    };

    /**
     * 对jpeg图像数据的回调
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            topRectView.draw(new Canvas());
            // Passes the JPEG bytes, and the overlay whose getters give the crop frame, to the
            // picture listener.
            pictureTakeListener.onPicture(data, camera, topRectView);

            // 在拍摄之后重新开始预览
            CameraSurfaceView.this.camera.stopPreview();
            CameraSurfaceView.this.camera.startPreview();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 打开闪光灯
     */
    public void turnOnFlash() {
        try {
            Camera.Parameters mParameters = camera.getParameters();
            // Torch mode keeps the light on until turnOffFlash; any failure, including a null
            // camera, is only logged.
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(mParameters);
        } catch (Exception e) {
            LogUtils.e("error occurred while open flash :" + e.toString());
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash() {
        try {
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            // Follows the same path as turnOnFlash with FLASH_MODE_OFF, logging and ignoring any
            // failure.
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(mParameters);

        } catch (Exception e) {
            LogUtils.e("error occurred while close flash :" + e.toString());
        }
    }
}
