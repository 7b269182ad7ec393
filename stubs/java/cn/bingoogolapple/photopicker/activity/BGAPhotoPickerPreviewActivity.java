// Replaces bga-photopicker 1.2 (BGAPhotoPickerPreviewActivity); a small stand-in: only the static reader of a picker result (the app opens no preview).
package cn.bingoogolapple.photopicker.activity;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Not an Activity in this stub, unlike the library, so it cannot be started.
 */
public final class BGAPhotoPickerPreviewActivity {
    static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";

    private BGAPhotoPickerPreviewActivity() {
    }

    /** The file paths chosen in BGAPhotoPickerActivity, from its result Intent. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }
}
