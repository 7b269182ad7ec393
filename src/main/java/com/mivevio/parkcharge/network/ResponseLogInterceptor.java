package com.mivevio.parkcharge.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.u;
import okhttp3.v;

/**
 * 返回数据log
 */

public class ResponseLogInterceptor implements u {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public ac a(@NonNull u.a_2 chain) throws IOException {
        aa request = chain.a();


        // The flag is set when the request has an action header but is not read afterwards.
        boolean zip = false;
        if (!TextUtils.isEmpty(request.a("action"))){
            zip = true;
        }

        ac response = chain.a(request);

        // Without a network, the response passes through without its body being read or logged.
        if (!NetworkUtils.isConnected()) {//没有网络，无返回数据
            return response;
        }

        ad responseBody = response.h();
        v mediaType = null;

        if (responseBody != null) {
            mediaType = responseBody.a();
        } else {
            return response;
        }
        b.e source = responseBody.c();
        // The body is buffered fully and read from a clone, so the returned response still has its
        // content.
        source.b(Long.MAX_VALUE);
        final b.c_2 buffer = source.c();
        Charset charset1 = UTF8;
        if (mediaType != null) {
            charset1 = mediaType.a(UTF8);
        }

        String responseStr = buffer.u().a(charset1);
        LogUtils.i("value:" + responseStr);

      return response;
    }
}
