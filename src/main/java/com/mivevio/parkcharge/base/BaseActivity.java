/*
 * Gives every screen a shared lifecycle skeleton. onCreate calls the PageLifecycle hooks in a
 * fixed order: initData with the intent extras, layout inflation, ButterKnife binding, initViews,
 * then attachContext. It also registers the page with HandlerRegistry, ActivityStack and EventBus,
 * and onDestroy undoes those registrations. Clicks pass a 500 ms debounce before reaching
 * onWidgetClick. A main-thread EventBus subscriber answers a login-expired event with a dialog on
 * the top activity; confirming it wipes stored users and returns the app to login.
 */
package com.mivevio.parkcharge.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.ClientApplication;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.service.push.PushManager;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.utils.ActivityStack;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.BackPressUtils;
import com.mivevio.parkcharge.utils.DialogHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, PageLifecycle {

    /**
     * Set to this in onCreate. Inside onMessageEvent a local variable of the same name shadows it
     * with the top activity of ActivityStack.
     */
    protected BaseActivity currentActivity;
    /**
     * Package-visible so onDestroy can close it and a repeated LOGIN_EXPIRED event can replace it.
     * The dialog's own confirm callback also dismisses it.
     */
    Dialog expiredDialog;
    /**
     * Holds the dialog from the latest showProgress call and stays null until then.
     */
    private Dialog progressDialog;
    private Unbinder unbinder;
    private Handler handler;
    /**
     * Time of the last accepted click. Because it starts at 0, the first click always passes.
     */
    private long lastClickTime = 0;
    protected View contentView;

    /**
     * Holds the activity only weakly, so a queued message cannot keep a destroyed page reachable.
     * Messages that arrive after the activity is collected are dropped.
     */
    protected WeakHandler messageHandler = new WeakHandler(new WeakReference<>(this));

    /**
     * The order matters. initData runs before inflation so subclasses can read the extras before
     * getLayoutId and initViews. ButterKnife binds only after setContentView so it can find the
     * views. EventBus registration comes last, so events arrive only once the views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        LogUtils.i(currentActivity.getClass().getSimpleName());
        HandlerRegistry.getInstance().register(messageHandler);
        initData(getIntent().getExtras());
        initContentView();
        unbinder = ButterKnife.bind(this);
        initViews(savedInstanceState, contentView);
        attachContext(BaseActivity.this);
        ActivityStack.addActivity(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates with a null parent, so layout_ attributes on the XML root are not applied. The view
     * is kept in contentView and handed to initViews.
     */
    protected void initContentView() {
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
    }

    /**
     * 防止重复点击
     *
     * @return
     */
    public boolean isRapidClick() {
        // Example: clicks at 1000 ms and 1300 ms are 300 ms apart, under 500, so the second is
        // rejected with a toast and lastClickTime stays 1000. A click at 1600 ms passes and
        // becomes the new reference.
        long curClickTime = System.currentTimeMillis();
        //两次点击的时间间隔（单位：毫秒）
        long intervalTime = 500;
        if ((curClickTime - lastClickTime) < intervalTime) {
            ToastUtils.showShort(R.string.false_click);
            return true;
        } else {
            lastClickTime = curClickTime;
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // One lastClickTime serves every view that uses this listener, so two different buttons
        // tapped within 500 ms also count as a rapid click.
        if (!isRapidClick()) {
            onWidgetClick(v);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (expiredDialog != null && expiredDialog.isShowing() && !isDestroyed()) {
            expiredDialog.dismiss();
        }
        HandlerRegistry.getInstance().unregister(messageHandler);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Once removed, this page is no longer a candidate for the top-of-stack lookup in
        // onMessageEvent.
        ActivityStack.removeActivity(this);
        super.onDestroy();
        // Runs after super.onDestroy and clears the ButterKnife view references. unbinder is only
        // set in onCreate.
        unbinder.unbind();
        ClientApplication.get(this).release(this);
    }

    /**
     * The same tag names both the fragment and its back-stack entry, so back pops this add and the
     * fragment can be found by tag. commit is asynchronous, so the fragment is not yet attached
     * when this returns.
     */
    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();

    }

    /**
     * Each call overwrites progressDialog, so dismissProgress can close only the most recent
     * dialog.
     */
    protected void showProgress(String text, boolean canCancel) {
        progressDialog = DialogHelper.showLoadingDialog(this, text, canCancel);
    }

    protected void showProgress(int strId, boolean canCancel) {
        progressDialog = DialogHelper.showLoadingDialogById(this, strId, canCancel);
    }

    /**
     * Throws NullPointerException unless showProgress has run first, because progressDialog starts
     * null.
     */
    protected void onDialogCancelListener(DialogInterface.OnCancelListener cancelListener) {
        progressDialog.setOnCancelListener(cancelListener);
    }

    /**
     * 处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every live BaseActivity is registered, so each one receives the same event on the main
        // thread, where showing dialogs is allowed. Network events are only logged.
        switch (event.getMsgCode()) {

            case MessageEvent.NETWORK_CONNECTED: {
                LogUtils.i("EventBUS detected network connected");
                break;
            }
            case MessageEvent.NETWORK_DISCONNECTED: {
                LogUtils.i("EventBUS detected network disconnected");
                break;
            }
            case MessageEvent.LOGIN_EXPIRED: {
                // Each receiving activity takes the last entry of ActivityStack, so all of them
                // target the same top page rather than themselves. On an empty stack the index
                // would be -1.
                final Activity currentActivity = ActivityStack.getActivity(ActivityStack.getActivities().size() - 1);
                // Each instance has its own expiredDialog, so this closes only a dialog this
                // instance showed before, letting a repeated event replace it instead of stacking
                // a second one.
                if (expiredDialog != null && expiredDialog.isShowing()) {
                    expiredDialog.dismiss();
                }
                // Posted before the dialog appears, so UNSUBSCRIBE_TOPIC subscribers act as soon
                // as expiry is known rather than after the user confirms.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UNSUBSCRIBE_TOPIC));
                // The confirm callback clears all stored users, disconnects push, finishes every
                // stacked activity, and then starts LoginActivity from the captured top activity.
                expiredDialog = DialogHelper.showMessageDialog(
                    getString(R.string.login_expired_tip), currentActivity,
                    (dialog, which) -> {
                        new UserRepository().deleteAllUsers();
                        expiredDialog.dismiss();
                        PushManager.getInstance().disconnect();
                        ActivityStack.finishAll();
                        ActivityUtils.startActivity(currentActivity, LoginActivity.class);
                    }, false
                );
                break;
            }
            default:
                break;
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Empty hook. WeakHandler calls it for messages sent to messageHandler, on the looper of the
     * thread that built the activity.
     */
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onBackPressed() {
        // A true result from BackPressUtils.handleBack means part of the page used the back press,
        // so the default behaviour is skipped.
        if (!BackPressUtils.handleBack(this)) {
            super.onBackPressed();
        }
    }


    /**
     * Static nested, so it keeps no implicit reference to the outer activity; activityRef is its
     * only link.
     */
    static class WeakHandler extends Handler {

        private WeakReference<BaseActivity> activityRef;

        private WeakHandler(WeakReference<BaseActivity> activity) {
            activityRef = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.onHandleMessage(msg);
            }
        }
    }
}
