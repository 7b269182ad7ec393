/*
 * Base RxJava observer for API calls that turns each outcome into onData, onErrorMessage and
 * onFinished callbacks. onNext resets the shared AppState counters before passing the value on.
 * onError maps HTTP status codes, timeouts and connection failures to localized messages. For a
 * 504, 502, 503 or 404 status, a timeout or a refused connection, it also moves
 * ServerConfig.baseUrl to the next entry in ServerConfig.serverList. onFinished runs after either
 * completion or an error.
 */
package com.mivevio.parkcharge.network;

import android.util.Log;

import retrofit2.HttpException;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.config.ServerConfig;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * <p>
 * 1. 接口读[完成]回调
 * 2. 读[完成]结果异常回调信息
 * 3. 读请求错误(未请求到数据)回调信息, 显示错误并切换服务器
 */
public abstract class ApiObserver<M> extends io.reactivex.observers.DisposableObserver<M> {

    private boolean active = true;

    /**
     * 处理业务中的数据
     */
    public abstract void onData(M t);

    /**
     * (错误: 请求未获取到数据) 异常处理
     */
    public abstract void onErrorMessage(String errorMessage);

    /**
     * 请求结束. 正常或异常
     */
    public abstract void onFinished();


    @Override
    public void onComplete() {
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            String message = e.getMessage();
            LogUtils.i(message);
            // Counts the failed HTTP response in the shared AppState.pageSize, which onNext sets
            // back to zero.
            AppState.pageSize++;
            if (!NetworkUtils.isConnected()) {//没有网络
                message = Utils.getApp().getString(R.string.network_disconnect);
            } else {//有网络，接口未返回正常数据
                // Any status above 200 first gets the generic failure message, and 504 or
                // 502/503/404 then override it, so a 500 keeps the generic text and does not
                // switch servers.
                if (code > 200) {
                    message = Utils.getApp().getString(R.string.get_data_from_net_failure);
                }
                if (code == 504) {
                    message = Utils.getApp().getString(R.string.network_unavailable);
                    switchServer();
                } else if (code == 502 || code == 503 || code == 404) {
                    message = Utils.getApp().getString(R.string.service_error_retry);
                    switchServer();
                }
            }
            onErrorMessage(message);
            // Only HTTP errors are shown as a toast; the other branches just pass the message to
            // onErrorMessage.
            ToastUtils.showShort(message);
        } else if (e instanceof SocketTimeoutException) {
            onErrorMessage(Utils.getApp().getString(R.string.connect_service_failure));
            switchServer();
        } else if (e instanceof ConnectException) {
            onErrorMessage(Utils.getApp().getString(R.string.connect_service_failure));
            switchServer();
        } else {
            Log.i("tag", e.toString());
            onErrorMessage(e.getMessage());
        }
        onFinished();
    }

    @Override
    public void onNext(M record) {
        AppState.errorCount = 0;
        AppState.pageSize = 0;
        onData(record);
    }


    /**
     * 切换下一个服务器; 当前地址不在列表中时使用第一个
     */
    private void switchServer(){
        String serverUrl = "";
        for (int i = 0; i < ServerConfig.serverList.size(); i++) {
            serverUrl = ServerConfig.serverList.get(i);
            // The first entry equal to the current base URL wins, and the next index wraps, so
            // with three servers and the current one at index 2 the new one is index 0.
            if (ServerConfig.baseUrl.equals(serverUrl)){
                i++;
                int index = i % ServerConfig.serverList.size();
                serverUrl = ServerConfig.serverList.get(index);
                ServerConfig.setBaseUrl(serverUrl);
                return;
            }
        }
        // When the current URL is not in the list, fall back to the first entry; an empty list
        // leaves the URL unchanged.
        if (ServerConfig.serverList.size() > 0){
            ServerConfig.setBaseUrl(ServerConfig.serverList.get(0));
        }
    }


}
