/*
 * getInstance loads the stored pair once, and open makes a new pair when asked or when nothing
 * usable is stored, writing both halves back before it returns. Both methods are static
 * synchronized on the class, so a load and a regeneration never interleave. Callers must go
 * through open before relying on the keys, because getInstance alone can leave keyPair null.
 */
package com.mivevio.parkcharge.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * The device's RSA key pair (1024 bits). Its public half goes to the server at every token
 * handshake and the server encrypts its replies with it, so the pair is kept in the preferences
 * (X.509 and PKCS#8 bytes in Base64) and survives restarts.
 */
public class KeyCache {
    private static final String PUBLIC_KEY = "rsa_public_key";
    private static final String PRIVATE_KEY = "rsa_private_key";
    private static KeyCache instance;
    private KeyPair keyPair;

    public static synchronized KeyCache getInstance() {
        if (instance == null) {
            instance = new KeyCache();
            // null when either half is missing or unreadable; open then replaces it.
            instance.keyPair = load();
        }
        return instance;
    }

    /**
     * reset=true makes and stores a fresh pair; otherwise the stored pair is kept, and one is
     * made only when none is stored yet.
     */
    public static synchronized KeyCache open(boolean reset) {
        KeyCache cache = getInstance();
        if (reset || cache.keyPair == null) {
            cache.keyPair = RsaUtil.generateDefaultKeyPair();
            // NO_WRAP is used for both encoding and decoding, so the stored text stays on one line
            // and load reads back exactly these bytes.
            PreferenceUtil.putString(PUBLIC_KEY, Base64.encodeToString(cache.keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
            PreferenceUtil.putString(PRIVATE_KEY, Base64.encodeToString(cache.keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
        }
        return cache;
    }

    private static KeyPair load() {
        String publicKey = PreferenceUtil.getString2(PUBLIC_KEY);
        String privateKey = PreferenceUtil.getString2(PRIVATE_KEY);
        // Both halves must be present; a lone half is treated as no pair.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
            return null;
        }
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
        } catch (Exception e) {
            LogUtils.e("KeyCache", "stored key pair unreadable " + e);
            return null;
        }
    }

    public PublicKey getPublicKey() {
        // null before the first open when nothing was stored.
        return keyPair == null ? null : keyPair.getPublic();
    }

    public PrivateKey getPrivateKey() {
        return keyPair == null ? null : keyPair.getPrivate();
    }

    /**
     * Same key as getPrivateKey; some screens use this name.
     */
    public PrivateKey getKey() {
        return getPrivateKey();
    }
}
