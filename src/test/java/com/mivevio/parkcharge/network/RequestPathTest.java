/*
 * Runs the app's request classes end to end against ParkServer on a local port, which is started
 * and set as the base URL before each test and stopped after it. observer() clears reply and error
 * and returns an ApiObserver that fills them, so after each blocking subscribe those fields hold
 * that call's outcome. Tests that send encrypted actions call handshake first, which performs the
 * key exchange and saves the token. The tests cover a registration round trip, a stale token
 * raising event 21 on EventBus, and a 502 moving the base URL to the next server in the list.
 */
package com.mivevio.parkcharge.network;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.auth.TokenManager;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.bean.NetUserInfo;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import parkserver.ParkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app's request path (ParkApi -> HttpClient -> ApiService -> server -> ApiObserver) against the
 * park server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private static final String PHONE = "13800138000";
    /**
     * Reply or error from the most recent call; only one of the two is filled, and both are reset
     * by observer().
     */
    private JsonObject reply;
    private String error;
    /**
     * Message codes collected by onEvent, only while this instance is registered on EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ServerConfig.setBaseUrl(ParkServer.start());
    }

    @After
    public void stopServer() {
        ParkServer.stop();
    }

    private ApiObserver<JsonObject> observer() {
        reply = null;
        error = null;
        return new ApiObserver<JsonObject>() {
            @Override
            public void onData(JsonObject t) {
                reply = t;
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                error = errorMessage;
            }

            @Override
            public void onFinished() {
            }
        };
    }

    private void handshake() {
        // The key reply is saved whole as the token JSON, so it must arrive as data and not as an
        // error.
        HttpClient.sendForm(ParkApi.buildKeyBody(true)).blockingSubscribe(observer());
        TokenManager.getInstance().saveTokenFromJson(reply.toString());
    }

    private void action(String plain) {
        HttpClient.sendWithUpload(ParkApi.buildSignedHeadersForAction(plain),
                ParkApi.buildFormBody(ParkApi.encryptWithToken(plain))).blockingSubscribe(observer());
    }

    @Test
    public void handshakeThenEncryptedActionRoundTrip() {
        handshake();
        action(ParkApi.buildSmsCodeParams(PHONE));
        // The SMS code is read back from ParkServer for this phone, so registration passes without
        // a real message.
        action(ParkApi.buildRegisterUserParams(PHONE, ParkServer.smsCode(PHONE)));

        assertEquals("true", reply.get("state").getAsString());
        // The result field is RSA-encrypted and is opened with the private key held by KeyCache.
        String json = RsaUtil.decryptFromBase64(reply.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
        NetUserInfo user = JsonUtils.fromJson(json, NetUserInfo.class);
        assertEquals(PHONE, user.getPARK_USER_TEL());
        // A newly registered user is expected to get account type 1.
        assertEquals(1, user.getAccountType());
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMsgCode());
    }

    @Test
    public void tokenErrorPostsLoginExpired() {
        handshake();
        UserInfo user = new UserInfo();
        user.setTel(PHONE);
        user.setStatue(1);
        new UserRepository().saveUserInfo(user);
        // Replacing the access token with "stale" after a valid handshake makes the server reject
        // the next action.
        TokenManager.getInstance().getToken().setAccess_token("stale");

        // Registration wraps only this blocking action, so any event it posts is recorded and
        // nothing from other code is.
        EventBus.getDefault().register(this);
        action(ParkApi.buildGetAllParkParams());
        EventBus.getDefault().unregister(this);

        // Exactly one event, code 21, must be posted, and the observer must still receive an error
        // message.
        assertEquals(Collections.singletonList(21), events);
        assertNotNull(error);
    }

    @Test
    public void badGatewayMovesToNextServer() throws Exception {
        // Port 0 picks a free port; every path answers 502 with no body (length -1).
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        String down = "http://127.0.0.1:" + gateway.getAddress().getPort();
        // The failing server comes first in the list, so the client must move on to the next
        // entry, ParkServer.
        ServerConfig.serverList = new ArrayList<>(Arrays.asList(down, ParkServer.url()));
        ServerConfig.setBaseUrl(down);

        HttpClient.fetchDefault().blockingSubscribe(observer());
        gateway.stop(0);

        // A single failed call is enough to switch the base URL to the next server.
        assertEquals(ParkServer.url(), ServerConfig.baseUrl);
        HttpClient.fetchDefault().blockingSubscribe(observer());
        // The second call succeeds, and the serverPath that ParkServer returns is its own URL.
        assertEquals(ParkServer.url(), reply.getAsJsonObject("result").get("serverPath").getAsString());
    }
}
