/*
 * Logs each response body as text while passing the response through unchanged. Nothing is logged
 * when the device reports no network connection or the response has no body.
 */
package com.mivevio.parkcharge.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

/**
 * 返回数据log
 */

public class ResponseLogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();


        boolean zip = false;
        if (!TextUtils.isEmpty(request.header("action"))){
            zip = true;
        }

        Response response = chain.proceed(request);

        if (!NetworkUtils.isConnected()) {//没有网络，无返回数据
            return response;
        }

        ResponseBody responseBody = response.body();
        MediaType mediaType = null;

        if (responseBody != null) {
            mediaType = responseBody.contentType();
        } else {
            return response;
        }
        okio.BufferedSource source = responseBody.source();
        // Buffers the whole body, and reading a clone keeps the original bytes for the caller that
        // reads the body later.
        source.request(Long.MAX_VALUE);
        final okio.Buffer buffer = source.buffer();
        Charset charset1 = UTF8;
        if (mediaType != null) {
            // The declared charset is used when present, otherwise UTF-8.
            charset1 = mediaType.charset(UTF8);
        }

        String responseStr = buffer.clone().readString(charset1);
        LogUtils.i("value:" + responseStr);

      return response;
    }
}
