package com.mivevio.parkcharge.bean;

import com.mivevio.parkcharge.auth.KeyCache;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The constructor reads both keys from KeyCache, so serializing an instance writes the
 * private key into the stream.
 */
public class KeyBean implements Serializable{
    private static final long serialVersionUID = 143220L;
    private PublicKey publicKey;
    private PrivateKey privateKey;
    public KeyBean() {
        publicKey = KeyCache.getInstance().getPublicKey();
        privateKey = KeyCache.getInstance().getPrivateKey();
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }
}
