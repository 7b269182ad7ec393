/*
 * Holds server endpoints as mutable static strings. The token and park action URLs are built from
 * baseUrl at class load and rebuilt by setBaseUrl, which then reinitializes HttpClient so later
 * requests go to the new host.
 */
package com.mivevio.parkcharge.config;

import com.mivevio.parkcharge.network.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器api
 */

public class ServerConfig {

    //设置true 为本地服务器   活着 false 线上服务器
    public static boolean useLocalServer = false;

    //推送ip地址
    public static String pushSocketUrl = "ws://push.parking.example/api/chat/Connect";

    //MQTT推送服务器地址与端口
    public static String mqttHost = "203.0.113.10";
    public static String mqttPort = "1883";

    //公网IP查询地址
    public static String ipLookupUrl = "http://pv.sohu.com/cityjson?ie=utf-8";

    //服务基地址
    public static String baseUrl = useLocalServer ? "http://192.168.1.29:8888" : "http://api.parking.example";
    /**
     * These values are concatenated once from the base that useLocalServer selected at class load.
     * Changing useLocalServer later has no effect unless setBaseUrl is called.
     */
    public static String posTokenUrl = baseUrl + "/api/zyk/GetPosToken";
    public static String posRefreshTokenUrl = baseUrl + "/api/zyk/GetPosRefreshToken";
    public static String parkActionUrl = baseUrl + "/api/PARK/PARKACTION_API/";


    public static List<String> serverList = new ArrayList<>();

    /**
     * 一键设置服务基地址
     * @param baseUrl
     */
    public static void setBaseUrl(String baseUrl){
        // The derived URLs must be rebuilt here because they hold copies made from the old base.
        // HttpClient.init runs last, so it reads the updated fields.
        ServerConfig.baseUrl = baseUrl;
        ServerConfig.posTokenUrl = ServerConfig.baseUrl + "/api/zyk/GetPosToken";
        ServerConfig.posRefreshTokenUrl = ServerConfig.baseUrl + "/api/zyk/GetPosRefreshToken";
        ServerConfig.parkActionUrl = ServerConfig.baseUrl + "/api/PARK/PARKACTION_API/";
        HttpClient.init();
    }

}
