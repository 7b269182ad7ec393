package com.mivevio.parkcharge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.ViewTarget;
import com.mivevio.parkcharge.db.DaoMaster;
import com.mivevio.parkcharge.db.ParkChargeDaoSession;
import com.mivevio.parkcharge.network.HttpClient;

import org.greenrobot.greendao.database.Database;

/**
 * The application: opens the greenDAO database and initialises what the rest of the code expects
 * (blankj Utils, Glide's view tag id, the HTTP client). Named in the manifest's application element.
 */
public class ClientApplication extends Application {

    private static ClientApplication instance;
    private ParkChargeDaoSession daoSession;

    public static ClientApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static ClientApplication get(Context context) {
        return (ClientApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // EnterRecordAdapter keeps each row's url in the icon's own tag, so Glide takes an id of its own
        ViewTarget.setTagId(R.id.glide_tag);
        // A schema upgrade keeps the stored records and adds only the tables that are missing
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "parkcharge.db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        }.getWritableDb()).newSession();
        HttpClient.init();
    }

    public ParkChargeDaoSession getDaoSession() {
        return daoSession;
    }

    /** Called by BaseActivity.onDestroy; the application keeps no per-activity state to drop. */
    public void release(Activity activity) {
    }
}
