/*
 * Buffers each response body, decodes it, logs it with the request URL, and lets a subclass
 * replace the response. intercept proceeds the chain first and reads the full body without
 * consuming it. Only for text or JSON content does it pass the decoded text to shouldHandle, and
 * when that returns true, handleLoggedResponse builds the response returned in place of the
 * original. Other content types are still logged but pass through unchanged.
 */
package com.mivevio.parkcharge.network;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

/**
 * 记录网络请求返回数据的拦截器
 */

public abstract class AbstractBodyLogInterceptor implements Interceptor {


    /**
     * Default charset when the response has no content type
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");


    /**
     * Decides from the response and its decoded body whether handleLoggedResponse should supply a
     * replacement response; it is called only for text or JSON content.
     */
    public abstract boolean shouldHandle(Response response, String body);


    /**
     * @param chain interceptor chain of the request
     * @param body  logged response body
     * @return new OkHttp response.
     */
    public abstract Response handleLoggedResponse(Interceptor.Chain chain,
                                                     String body);


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        ResponseBody responseBody = response.body();
        okio.BufferedSource source = responseBody.source();
        // Loads the whole body into the source's buffer, and reading a clone below leaves those
        // bytes in place so the caller can still read the body.
        source.request(Long.MAX_VALUE);
        final okio.Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        String body = buffer.clone().readString(charset);
        LogUtils.i("网络拦截器:"+body+" host:"+request.url().toString());

        if (!isTextOrJson(contentType)) {
            // only text or json responses are handled
            return response;
        }
        if (shouldHandle(response, body)) {
            return handleLoggedResponse(chain, body);
        }
        return response;
    }


    /**
     * True when the main type is text (e.g. text/plain) or the subtype is json (e.g.
     * application/json); a missing content type counts as neither.
     */
    private boolean isTextOrJson(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        return (contentType.type() != null && contentType.type().equals("text")) ||
                (contentType.subtype() != null && contentType.subtype().equals("json"));
    }
}
