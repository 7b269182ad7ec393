/*
 * Builds the single Retrofit service the app uses for network calls and exposes static wrappers
 * that each forward to one of its methods. init() must run before any wrapper: it sets up a
 * disk-cached OkHttp client whose first interceptor logs each request and passes it on unchanged,
 * then binds the Gson-converting, RxJava2 Retrofit service to the configured base URL. Every
 * wrapper returns an Observable of JsonObject, so callers subscribe to get the parsed response
 * body.
 */
package com.mivevio.parkcharge.network;

import io.reactivex.Observable;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okio.Buffer;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.config.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    /**
     * Logs the URL, the body text and the header names, then forwards the original request; the
     * body is copied into a separate Buffer for logging only.
     */
    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Buffer buffer = new Buffer();

            // A request without a body is logged as an error here but still logged by URL and
            // sent.
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                LogUtils.e("NetworkRequestService", "request.body() == null");
            }
            LogUtils.i(request.url() + (request.body() != null ? "?" + readBodyForLog(request.body(), buffer) : ""));
            LogUtils.i("header--->" + request.headers().names().toString());
            return chain.proceed(request);
        }

    };
    /**
     * Null until init() runs; every wrapper below dereferences it.
     */
    private static ApiService apiService;

    /**
     * Rebuilds the client and service on every call, replacing the previous service instance.
     */
    public static void init() {
        //缓存的路径
        File cacheFile = new File(Utils.getApp().getCacheDir(), "HttpCache");
        // 100 * 1024 * 1024 = 104,857,600 bytes of response cache under the app's cache directory.
        Cache cache = new Cache(cacheFile, 100 * 1024 * 1024);
        // Application interceptors run in the order added, so the request is logged before the
        // token handler and response logger see it.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new TokenErrorHandler())
                .addInterceptor(new ResponseLogInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)//超时时间
                .build();

        apiService = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.baseUrl)
                .build()
                .create(ApiService.class);
    }

    @NonNull
    private static String readBodyForLog(RequestBody body, Buffer buffer) throws UnsupportedEncodingException {
        // A missing content type or a multipart type logs the literal text "null" instead of the
        // body.
        if (body.contentType() == null || body.contentType().toString().contains("multipart")) {
            return "null";
        } else {
            // This drains the logging buffer; the request itself keeps its own body.
            String text = buffer.readUtf8();
            if (!body.contentType().toString().contains("x-www-form-urlencoded")) {
                return text;
            }
            // URLDecoder throws IllegalArgumentException on malformed percent escapes, so the raw
            // text is logged in that case.
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (IllegalArgumentException e) {
                return text;
            }
        }
    }

    /**
     * The wrappers below pass their arguments straight to one ApiService method each; Retrofit's
     * RxJava2 Observables only send the request when subscribed.
     */
    public static Observable<JsonObject> send(RequestBody request) {
        return apiService.getPosToken(request);
    }

    public static Observable<JsonObject> sendSigned(Map<String, String> headers, RequestBody request) {
        return apiService.queryPosPayResult(headers, request);
    }

    public static Observable<JsonObject> fetchDefault() {
        return apiService.getParkServerPath();
    }

    public static Observable<JsonObject> sendForm(RequestBody formBody) {
        return apiService.getParkAccessToken(formBody);
    }

    public static Observable<JsonObject> sendWithParams(Map<String, String> headers, RequestBody formBody) {
        return apiService.posWxMicropay(headers, formBody);
    }

    public static Observable<JsonObject> sendWithToken(Map<String, String> headers, RequestBody formBody) {
        return apiService.posWxAliPayCode(headers, formBody);
    }

    public static Observable<JsonObject> sendWithUpload(Map<String, String> headers, RequestBody formBody) {
        return apiService.parkAction(headers, formBody);
    }

    /**
     * parameter may be null and is handed through as given.
     */
    public static Observable<JsonObject> sendWithCredentials(String userId, String timestamp, @Nullable String parameter) {
        return apiService.updateBooking(userId, timestamp, parameter);
    }
}
