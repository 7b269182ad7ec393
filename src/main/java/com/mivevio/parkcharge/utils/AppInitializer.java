/*
 * Creates each of the app's storage folders that does not exist yet, taking the paths from
 * DataSettings and AppState. A folder that cannot be made is only logged as a warning: the loop
 * goes on and nothing is thrown, so code that writes there later must cope with a missing folder.
 */
package com.mivevio.parkcharge.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.config.DataSettings;

import java.io.File;

/**
 * App data set-up, run once from the splash screen on a background thread after the storage
 * permission is granted: lays out the app's folders on external storage (data, backup, images,
 * logs, crash reports, recognition models).
 */
public class AppInitializer {

    public static void init(Context appContext) {
        String[] dirs = {
                DataSettings.StoragePaths.appRoot,
                DataSettings.StoragePaths.backupDir,
                DataSettings.StoragePaths.imageDir,
                DataSettings.StoragePaths.logDir,
                DataSettings.StoragePaths.crashDir,
                AppState.logDir,
                AppState.ModelCache.modelDir
        };
        for (String dir : dirs) {
            File file = new File(dir);
            // mkdirs also creates any missing parent folders, so the order of the list does not
            // matter.
            if (!file.exists() && !file.mkdirs()) {
                LogUtils.w("cannot create " + dir);
            }
        }
    }
}
