/*
 * Retrofit service interface declaring the payment, token, parking-action and booking endpoints,
 * each returning the response body as a Gson JsonObject inside an RxJava Observable. Paths are
 * relative, so they resolve against the base URL the Retrofit instance was built with. Headers are
 * either fixed per method with @Headers or supplied per call through a @HeaderMap.
 */
package com.mivevio.parkcharge.network;

import io.reactivex.Observable;

import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

public interface ApiService {

    /**
     * No fixed header is declared here, so the content type comes from the RequestBody and any
     * headers the caller passes.
     */
    @retrofit2.http.POST("api/Pay/PosWxMicropay")
    Observable<JsonObject> posWxMicropay(@HeaderMap Map<String, String> headers, @retrofit2.http.Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @retrofit2.http.POST("api/zyk/GetPosToken")
    Observable<JsonObject> getPosToken(@retrofit2.http.Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @retrofit2.http.POST("api/Pay/QueryPosPayResult")
    Observable<JsonObject> queryPosPayResult(@HeaderMap Map<String, String> headers, @retrofit2.http.Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @retrofit2.http.POST("api/park/PARK_ACCESS_TOEKN")
    Observable<JsonObject> getParkAccessToken(@retrofit2.http.Body RequestBody body);

    @Headers("Content-type:application/json;charset=UTF-8")
    @retrofit2.http.GET("api/park/PARK_SERVER_PATH")
    Observable<JsonObject> getParkServerPath();

    @retrofit2.http.POST("api/Pay/PosWx_Ali_PayCode")
    Observable<JsonObject> posWxAliPayCode(@HeaderMap Map<String, String> headers, @retrofit2.http.Body RequestBody body);

    @retrofit2.http.POST("api/PARK/PARKACTION_API")
    Observable<JsonObject> parkAction(@HeaderMap Map<String, String> headers, @retrofit2.http.Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("api/park/UpdateBooking")
    Observable<JsonObject> updateBooking(@retrofit2.http.Field("Id") String id, @retrofit2.http.Field("type") String type, @retrofit2.http.Field("spaceId") String spaceId);
}
