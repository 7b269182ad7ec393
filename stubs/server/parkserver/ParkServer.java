// A small stand-in for the park server (the app's HTTP back end), for the tests and the local start.
// It listens on 127.0.0.1 (a free port), serves the app's endpoints E1-E8 with the same RSA envelope
// as the app (requests encrypted with this server's key, result fields with the app's key) and keeps
// its data in memory (ParkStore) while it runs. Device activation is always refused, payments stay
// unpaid until a test marks them paid.
package parkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class ParkServer {
    /** Token lifetime in seconds, as told to the app in expires_in. */
    private static final int EXPIRES_IN = 7200;

    private static HttpServer server;
    private static KeyPair serverKeys;
    private static ParkStore store;
    /** access_token -> the app's public key and the token's end. */
    private static Map<String, Session> sessions;

    private static class Session {
        PublicKey appKey;
        long expires;
    }

    /** Starts the server once (later calls keep it) and returns its base URL, http://127.0.0.1:port. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                serverKeys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IOException(e);
            }
            sessions = new HashMap<>();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            store = new ParkStore(url() + "/images/");
            server.createContext("/", ParkServer::handle);
            server.start();
        }
        return url();
    }

    /** Stops the server; its data goes with it. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The code the server last "sent" to this phone by SMS (park.sms.code), or null. */
    public static String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** Sets the account type (1 free, 2 flagship, 3 professional) of this phone's account, now or when it registers. */
    public static void setAccountType(String phone, int type) {
        store.setAccountType(phone, type);
    }

    /** Marks a WeChat/Alipay order paid, as the payment provider would; false if there is no such order. */
    public static boolean markPaid(String orderId) {
        return store.markPaid(orderId);
    }

    /** A driver's booking of a space in this park (made outside the app); returns the appointment ID. */
    public static String addAppointment(String parkId, String plate, String arriveTime) {
        return store.addAppointment(parkId, plate, arriveTime);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject reply;
            switch (path) {
                case "/api/park/PARK_SERVER_PATH":
                    reply = ParkStore.ok(ParkStore.obj("serverPath", url(), "pushServerPath", url().replace("http:", "ws:") + "/ws"));
                    break;
                case "/api/zyk/GetPosToken":
                    // device activation (serial, IMEI): this stand-in never activates a device
                    reply = ParkStore.fail("unauthorized", "设备未激活");
                    break;
                case "/api/park/PARK_ACCESS_TOEKN":
                    reply = handshake(body);
                    break;
                case "/api/PARK/PARKACTION_API":
                    reply = secure(exchange, body, null);
                    break;
                case "/api/Pay/PosWx_Ali_PayCode":
                    reply = secure(exchange, body, "pay.code");
                    break;
                case "/api/Pay/PosWxMicropay":
                    reply = secure(exchange, body, "pay.micro");
                    break;
                case "/api/Pay/QueryPosPayResult":
                    reply = secure(exchange, body, "pay.query");
                    break;
                case "/api/park/UpdateBooking":
                    reply = store.updateBooking(parseParams(body));
                    break;
                default:
                    byte[] image = path.startsWith("/images/") ? store.image(path.substring(8)) : null;
                    send(exchange, image == null ? 404 : 200, image == null ? "text/plain" : "image/jpeg", image == null ? new byte[0] : image);
                    return;
            }
            send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=utf-8",
                    ParkStore.fail("server_error", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** E3: stores the app's public key under a new token and answers with this server's key. */
    private static synchronized JsonObject handshake(String body) throws Exception {
        String xml = new JsonParser().parse(body).getAsJsonObject().get("key").getAsString();
        BigInteger modulus = new BigInteger(1, Base64.getMimeDecoder().decode(between(xml, "<Modulus>", "</Modulus>")));
        BigInteger exponent = new BigInteger(1, Base64.getMimeDecoder().decode(between(xml, "<Exponent>", "</Exponent>")));
        Session session = new Session();
        session.appKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
        session.expires = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);
        RSAPublicKey own = (RSAPublicKey) serverKeys.getPublic();
        // the app reads this key's Modulus and Exponent as hex
        String key = "<RSAKeyValue><Modulus>" + hex(own.getModulus()) + "</Modulus><Exponent>"
                + hex(own.getPublicExponent()) + "</Exponent></RSAKeyValue>";
        return ParkStore.ok(ParkStore.obj("appId", "A" + Integer.toHexString(token.hashCode()),
                "access_token", token, "key", key, "expires_in", EXPIRES_IN));
    }

    /** E4-E7: checks the token, decrypts the k=v&... body, runs it, and encrypts the result for the app. */
    private static JsonObject secure(HttpExchange exchange, String body, String endpoint) throws Exception {
        String token = exchange.getRequestHeaders().getFirst("token");
        Session session;
        synchronized (ParkServer.class) {
            session = token == null ? null : sessions.get(token);
        }
        if (session == null) {
            return ParkStore.fail("invalid_token", "登录已失效");
        }
        if (System.currentTimeMillis() > session.expires) {
            return ParkStore.fail("token_error", "登录已过期");
        }
        byte[] plain = rsa(Cipher.DECRYPT_MODE, serverKeys.getPrivate(), Base64.getMimeDecoder().decode(body), 128);
        Map<String, String> params = parseParams(new String(plain, StandardCharsets.UTF_8));
        String action = endpoint != null ? endpoint : params.get("action");
        JsonObject reply = store.handle(action == null ? "" : action, params);
        JsonElement result = reply.get("result");
        // park.add and park_query_expire answer with plain objects, like every refusal
        if (reply.get("state").getAsBoolean() && (result.isJsonObject() || result.isJsonArray())
                && !"park.add".equals(action) && !"park_query_expire".equals(action)) {
            byte[] json = result.toString().getBytes(StandardCharsets.UTF_8);
            reply.addProperty("result", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, session.appKey, json, 117)));
        }
        return reply;
    }

    /** PKCS#1 v1.5 block by block: 117 plain bytes or 128 cipher bytes a block (1024-bit keys). */
    private static byte[] rsa(int mode, Key key, byte[] input, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return out.toByteArray();
    }

    /** k1=v1&k2=v2 with form-encoded values. */
    static Map<String, String> parseParams(String text) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String hex(BigInteger value) {
        String text = value.toString(16).toUpperCase();
        return text.length() % 2 == 0 ? text : "0" + text;
    }

    private static String between(String text, String open, String close) {
        int start = text.indexOf(open) + open.length();
        return text.substring(start, text.indexOf(close, start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
