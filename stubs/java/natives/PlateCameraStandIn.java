// Stands in for the native code behind plate recognition: OpenCV's Android natives (libopencv_java4)
// and the app's own plate recogniser (PlateRecogniseUtil's natives). Neither can load on the JVM, so
// this plain stand-in lets the recognition path run: it does no image work and no recognition, it
// returns the plate of the scene that the run or the test put before the camera. The classes are
// Robolectric shadows, registered in src/test/resources/robolectric.properties.
package natives;

import android.graphics.Bitmap;

import com.mivevio.parkcharge.utils.PlateRecogniseUtil;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class PlateCameraStandIn {
    private static volatile String scene = "";

    private PlateCameraStandIn() {
    }

    /** Puts a car with this plate before the camera ("" for an empty scene). */
    public static void putBeforeCamera(String plate) {
        scene = plate == null ? "" : plate;
    }

    @Implements(PlateRecogniseUtil.class)
    public static class Recogniser {
        @Implementation
        protected static long InitPlateRecognizer(String assetPath, String detectModel, String recDetectModel,
                                                  String charModel, String s1, String s2, String s3, String s4, String s5) {
            return 1;
        }

        /** The plate in the scene, as the recogniser's text result. */
        @Implementation
        protected static String SimpleRecognization(long objectAddress, long matAddress) {
            // Both addresses are ignored, so the answer never depends on the picture handed in.
            return scene;
        }
    }

    /** OpenCV matrices get a handle and no pixels. */
    @Implements(Mat.class)
    public static class CvMat {
        @Implementation
        protected static long n_Mat(int rows, int cols, int type) {
            // Every Mat shares handle 1, where OpenCV returns the address of a new native matrix
            // of its own.
            return 1;
        }

        @Implementation
        protected static void n_delete(long nativeObj) {
        }
    }

    @Implements(Utils.class)
    public static class CvUtils {
        @Implementation
        protected static void nBitmapToMat2(Bitmap bitmap, long nativeObj, boolean unPremultiplyAlpha) {
        }
    }

    @Implements(Imgproc.class)
    public static class CvImgproc {
        @Implementation
        protected static void resize_3(long src, long dst, double width, double height) {
        }
    }
}
