package com.mivevio.parkcharge.network;

import a.a.g_2;

import c.c.j;
import c.c.k;

import com.a.a.o;

import java.util.Map;

import okhttp3.ab;

public interface ApiService {

    /**
     * Headers are passed per call, so the request carries no fixed content type.
     */
    @c.c.o(a = "api/Pay/PosWxMicropay")
    g_2<o> posWxMicropay(@j Map<String, String> headers, @c.c.a_2 ab body);

    @k(a = "Content-type:application/json;charset=UTF-8")
    @c.c.o(a = "api/zyk/GetPosToken")
    g_2<o> getPosToken(@c.c.a_2 ab body);

    /**
     * Declared as form-encoded, but the body is still a raw request body the caller must encode to
     * match.
     */
    @k(a = "Content-Type:application/x-www-form-urlencoded;charset=utf-8")
    @c.c.o(a = "api/Pay/QueryPosPayResult")
    g_2<o> queryPosPayResult(@j Map<String, String> headers, @c.c.a_2 ab body);

    @k(a = "Content-type:application/json;charset=UTF-8")
    @c.c.o(a = "api/park/PARK_ACCESS_TOEKN")
    g_2<o> getParkAccessToken(@c.c.a_2 ab body);

    /**
     * A GET with no body; the header only declares a JSON content type.
     */
    @k(a = "Content-type:application/json;charset=UTF-8")
    @c.c.f(a = "api/park/PARK_SERVER_PATH")
    g_2<o> getParkServerPath();

    @c.c.o(a = "api/Pay/PosWx_Ali_PayCode")
    g_2<o> posWxAliPayCode(@j Map<String, String> headers, @c.c.a_2 ab body);

    @c.c.o(a = "api/PARK/PARKACTION_API")
    g_2<o> parkAction(@j Map<String, String> headers, @c.c.a_2 ab body);

    /**
     * Form fields Id, type and spaceId are sent as separate encoded parameters instead of a
     * prepared body.
     */
    @k(a = "Content-Type:application/x-www-form-urlencoded")
    @c.c.e
    @c.c.o(a = "api/park/UpdateBooking")
    g_2<o> updateBooking(@c.c.c_2(a = "Id") String id, @c.c.c_2(a = "type") String type, @c.c.c_2(a = "spaceId") String spaceId);
}
