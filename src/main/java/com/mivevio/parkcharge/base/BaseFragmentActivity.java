/*
 * A lighter base for FragmentActivity screens. onCreate runs the initBeforeCreate hook after
 * super.onCreate, registers a lazily made Handler with HandlerRegistry and exposes the
 * application's ParkChargeDaoSession as database. The handler forwards messages to onHandleMessage
 * and leaves the registry in onDestroy, before super tears the activity down.
 */
package com.mivevio.parkcharge.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.db.ParkChargeDaoSession;

public class BaseFragmentActivity  extends FragmentActivity{


    private Handler handler;
    public ParkChargeDaoSession database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before database is assigned, so overrides cannot use
        // database yet.
        initBeforeCreate();
        HandlerRegistry.getInstance().register(getHandler());
        database = ((ClientApplication) getApplication()).getDaoSession();
    }

    protected Handler getHandler(){
        if(this.handler == null){
            this.handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
        return handler;
    }

    @Override
    protected void onDestroy() {
        // getHandler returns the instance created in onCreate, so the same object is removed.
        HandlerRegistry.getInstance().unregister(getHandler());
        super.onDestroy();
    }

    protected void initBeforeCreate() {
    }

    protected void onHandleMessage(Message msg) {
    }
}
