package com.mivevio.parkcharge.network;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.u;
import okhttp3.v;

/**
 * 记录网络请求返回数据的拦截器
 */

public abstract class AbstractBodyLogInterceptor implements u {


    /**
     * Default charset when the response has no content type
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");


    public abstract boolean shouldHandle(ac response, String body);


    /**
     * @param chain interceptor chain of the request
     * @param body  logged response body
     * @return new OkHttp response.
     */
    public abstract ac handleLoggedResponse(u.a_2 chain,
                                                     String body);


    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        ac response = chain.a(request);

        ad responseBody = response.h();
        b.e source = responseBody.c();
        // Requesting Long.MAX_VALUE buffers the whole body, so reading a clone of the buffer
        // leaves the original stream unread for the caller.
        source.b(Long.MAX_VALUE);
        final b.c_2 buffer = source.c();
        Charset charset = UTF8;
        v contentType = responseBody.a();
        if (contentType != null) {
            // A charset parameter from the header wins; UTF-8 is used only when it is absent.
            charset = contentType.a(UTF8);
        }
        String body = buffer.u().a(charset);
        LogUtils.i("网络拦截器:"+body+" host:"+request.a().toString());

        // The body is logged before this check, so binary responses are buffered and logged too.
        if (!isTextOrJson(contentType)) {
            // only text or json responses are handled
            return response;
        }
        if (shouldHandle(response, body)) {
            // The subclass may replace the response, for example by re-running the chain.
            return handleLoggedResponse(chain, body);
        }
        return response;
    }


    private boolean isTextOrJson(v contentType) {
        if (contentType == null) {
            return false;
        }
        return (contentType.a() != null && contentType.a().equals("text")) ||
                (contentType.b() != null && contentType.b().equals("json"));
    }
}
