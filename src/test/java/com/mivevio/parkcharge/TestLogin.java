/*
 * Builds a logged-in app state for tests in three stages: a server account created through the
 * app's own encrypted request path, a park added to it, and a real password login through
 * LoginActivity. register first fetches and stores a token so that every later action can be
 * encrypted and signed with it. loginWithPark chains the stages and then pumps the main looper
 * until the login activity finishes. All calls block on their replies, so they run on the test
 * thread.
 */
package com.mivevio.parkcharge;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.auth.TokenManager;
import com.mivevio.parkcharge.bean.NetUserInfo;
import com.mivevio.parkcharge.config.ServerConfig;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.HttpClient;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.ui.activities.LoginActivity;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import parkserver.ParkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper (not a test): reaches the logged-in state the app leaves after a password login, against
 * the park server replacement. Accounts and parks are made on the server through the app's own request
 * path (ParkApi, HttpClient); the login itself runs through LoginActivity's password screen.
 */
public final class TestLogin {
    /**
     * register sets this on every account it makes, and loginWithPark types it.
     */
    public static final String PASSWORD = "12345678";

    private TestLogin() {
    }

    /**
     * Starts the server replacement (once) and points the app at it; returns its URL. Also re-arms
     * ButterKnife's click debouncer: a static flag that an earlier test ending right after a click
     * leaves off (its re-enabling post is dropped with the looper), which would ignore every @OnClick.
     */
    public static String server() throws Exception {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is private, so it is opened by reflection; the target is null because the
        // field is static.
        clicks.setBoolean(null, true);
        String url = ParkServer.start();
        ServerConfig.setBaseUrl(url);
        return url;
    }

    /** A random mobile number (139 and 8 digits), so each call almost surely makes a new account. */
    public static String newPhone() {
        // nextInt(100000000) gives 0 to 99999999 and %08d pads it, e.g. 4321 becomes 13900004321,
        // always 11 digits.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers the phone on the server by SMS code, with the given account type and PASSWORD; returns the user. */
    public static UserInfo register(String phone, int accountType) {
        // The server is told the type before registering, so the new account gets it.
        ParkServer.setAccountType(phone, accountType);
        // A fresh token is fetched and stored first; every action below is encrypted and signed
        // with it.
        TokenManager.getInstance().saveTokenFromJson(HttpClient.sendForm(ParkApi.buildKeyBody(true)).blockingFirst().toString());
        action(ParkApi.buildSmsCodeParams(phone));
        // The server replacement hands out the SMS code it generated, so no phone is needed.
        JsonObject reply = action(ParkApi.buildRegisterUserParams(phone, ParkServer.smsCode(phone)));
        // The result field comes back encrypted and is decrypted with the private key from
        // KeyCache before parsing.
        String json = RsaUtil.decryptFromBase64(reply.get("result").getAsString(), KeyCache.getInstance().getPrivateKey());
        UserInfo user = JsonUtils.fromJson(json, NetUserInfo.class).getUserInfo();
        // Sets PASSWORD on the new account so passwordLogin can use it.
        action(ParkApi.buildUpdatePasswordParams(PASSWORD, user));
        return user;
    }

    /** Adds a park with one zone "A" of `spaces` spaces (A1, A2, ...) to the user's account on the server; returns the park id. */
    public static String addPark(UserInfo user, String parkName, int spaces) {
        JsonObject park = action(ParkApi.buildAddParkParams(user.getParentId(), parkName, "1 Test Road"));
        // The new park's id is read from the reply's result object and used to attach the zone.
        String parkId = park.getAsJsonObject("result").get("parkId").getAsString();
        action(ParkApi.buildAddZoneParams(user.getParentId(), "A", parkId, "1", String.valueOf(spaces), "A", "1"));
        return parkId;
    }

    /** Opens LoginActivity, switches to its password page, types phone and password and presses login; does not wait. */
    public static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to the password page, then idles the looper so the fragment transaction runs
        // and its view exists before the lookup.
        activity.showLoginFragment();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("login_fragment").getView();
        ((EditText) page.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) page.findViewById(R.id.password)).setText(password);
        // performClick goes through the @OnClick binding, which is why server() re-arms the
        // debouncer.
        page.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /**
     * A new account of the given type with a park "Test Park" holding one zone "A" of 10 spaces, logged
     * in by password: afterwards the local DB holds the user (statue 1), the park and its zone, and the
     * token and key pair are the app's. Returns the intent LoginActivity started (MainActivity).
     */
    public static Intent loginWithPark(int accountType) throws Exception {
        server();
        String phone = newPhone();
        addPark(register(phone, accountType), "Test Park", 10);
        LoginActivity activity = passwordLogin(phone, PASSWORD);
        // The activity finishes on a successful login; if that has not happened after 30 s the
        // wait gives up and the returned intent may be null.
        idleUntil(activity::isFinishing, 30);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Same with a flagship account (type 2), which every screen accepts. */
    public static Intent loginWithPark() throws Exception {
        return loginWithPark(2);
    }

    /** Runs the main looper until done holds or `seconds` have passed. */
    public static void idleUntil(BooleanSupplier done, int seconds) {
        // Long arithmetic keeps large second counts from overflowing an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // A do-while, so at least one looper pass runs even when seconds is 0.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // A short sleep lets work on other threads, such as HTTP replies, move on between
                // looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Sends one encrypted action as the app does (with the current token) and returns the server's raw reply. */
    public static JsonObject action(String plain) {
        // The headers are built from the plain text while the body carries it encrypted with the
        // token; blockingFirst waits for the reply on the calling thread.
        return HttpClient.sendWithUpload(ParkApi.buildSignedHeadersForAction(plain),
                ParkApi.buildFormBody(ParkApi.encryptWithToken(plain))).blockingFirst();
    }
}
