/*
 * Fragment counterpart of the activity base. After recreation it reapplies the saved hidden or
 * shown state. onCreateView inflates the layout and binds ButterKnife, onViewCreated calls
 * initData and initViews, and attachContext runs once the host activity exists. Clicks are
 * debounced at 200 ms without a toast. It stays on EventBus from view creation to view destruction
 * and passes every MessageEvent to onHandleEvent. Its lazily built Handler forwards messages to
 * onHandleMessage and stays in HandlerRegistry from onCreate to onDestroy.
 */
package com.mivevio.parkcharge.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.state.Checkable;
import com.mivevio.parkcharge.utils.BackPressUtils;
import com.mivevio.parkcharge.utils.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, PageLifecycle, Checkable {


    /**
     * Null until onActivityCreated. The cast there throws ClassCastException unless the host
     * extends BaseActivity.
     */
    protected BaseActivity activity;
    protected View rootView;
    private Unbinder unbinder;
    private Dialog progressDialog;
    private Handler handler;
    private long lastClickTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle means the fragment is being recreated. The flag written in
        // onSaveInstanceState is reapplied, so a fragment that was hidden does not come back
        // visible over its siblings.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // Calling getHandler here creates the handler, so the field is non-null for the unregister
        // in onDestroy.
        HandlerRegistry.getInstance().register(getHandler());
        Log.d("BaseFragment", "onCreate: ");
    }

    /**
     * A Handler built without a looper binds to the calling thread's looper. The first call is
     * from onCreate, on the main thread.
     */
    protected Handler getHandler() {
        if (this.handler == null) {
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
        return this.handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained instance keeps fields such as handler and activity across configuration
        // changes while its view is rebuilt. onCreate and onDestroy are then skipped for that
        // change.
        setRetainInstance(true);
        // Registration is tied to the view's lifetime and undone in onDestroyView, so events are
        // delivered only while rootView and the bound views exist.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
        Log.d("BaseFragment", "onCreateView: ");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first creation the activity field is still null here, because onActivityCreated
        // assigns it later.
        initData(getArguments());
        initViews(savedInstanceState, rootView);
        Log.d("BaseFragment", "onViewCreated: ");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        attachContext(activity);
        Log.d("BaseFragment", "onActivityCreated: ");
    }

    private boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        //两次点击的时间间隔（单位：毫秒）
        long intervalTime = 200;
        if ((curClickTime - lastClickTime) < intervalTime) {
            return true;
        } else {
            lastClickTime = curClickTime;
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (!isRapidClick()) {
            onWidgetClick(view);
        }
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        super.onDestroyView();
        Log.d("BaseFragment", "onDestroyView: ");
    }

    @Override
    public void onDestroy() {
        // Reads the field directly. getHandler filled it in onCreate, so the same instance that
        // was registered is removed.
        HandlerRegistry.getInstance().unregister(handler);
        super.onDestroy();
        Log.d("BaseFragment", "onDestroy: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate. Bundle.getBoolean returns false for a
        // missing key, so a mismatch would always restore the fragment as shown.
        super.onSaveInstanceState(outState);
        //记录初次载入时fragment的隐藏或者展示状态
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", this.isHidden());
    }

    /**
     * Satisfies Checkable by asking BackPressUtils whether this fragment takes the back press.
     */
    @Override
    public boolean isAvailable() {
        return BackPressUtils.handleBack(this);
    }

    protected void showProgress(String text, boolean canCancel) {
        progressDialog = DialogHelper.showLoadingDialog(getActivity(), text, canCancel);
    }

    protected void showProgress(int strId, boolean canCancel) {
        // Resolves the resource id to text and delegates, so both overloads store the dialog the
        // same way.
        showProgress(getString(strId), canCancel);
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Network events are only logged here. Every event, whatever its code, then goes to
        // onHandleEvent, the place for subclasses to react.
        switch (event.getMsgCode()) {

            case MessageEvent.NETWORK_CONNECTED: {
                LogUtils.i("Fragment EventBUS detected network connected");
                break;
            }
            case MessageEvent.NETWORK_DISCONNECTED: {
                LogUtils.i("Fragment EventBUS detected network disconnected");
                break;
            }
            default:
                break;
        }
        onHandleEvent(event);
    }

    protected void onHandleMessage(Message msg) {
    }

    protected void onHandleEvent(MessageEvent event) {

    }

}
