/*
 * RSA helpers: generating key pairs, encrypting a byte array of any length with a public key by
 * cutting it into chunks that fit PKCS#1 padding, decrypting the concatenated ciphertext blocks
 * with a private key, exporting an X.509 public key as <RSAKeyValue> XML with Base64 modulus and
 * exponent, and building a public key from such XML. Block sizes come from the static keySize, not
 * from the key passed in, so encrypt and decrypt assume 1024-bit keys. Failures are printed and
 * returned as null.
 */
package com.mivevio.parkcharge.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    private static String transformation = "RSA/NONE/PKCS1Padding";

    private static int keySize = 1024;
    /**
     * PKCS#1 v1.5 padding uses at least 11 bytes of each block, so a 1024-bit key gives 1024/8 =
     * 128-byte blocks carrying at most 128 - 11 = 117 plaintext bytes.
     */
    private static int paddingSize = 11;
    private static int keyBytes = keySize / 8;
    private static int maxEncryptBlock = keyBytes - paddingSize;
    /**
     * Base64.DEFAULT inserts line breaks, which publicKeyToXml strips afterwards.
     */
    private static int base64Flags = Base64.DEFAULT;

    /**
     * 默认生成1024位的秘钥对
     *
     * @return 生成秘钥对异常，会返回null
     */
    public static KeyPair generateDefaultKeyPair() {
        return generateKeyPair(keySize);
    }

    /**
     * 生成秘钥对
     *
     * @param keyLength 秘钥位数
     * @return 生成秘钥对异常，会返回null
     */
    public static KeyPair generateKeyPair(int keyLength) {
        KeyPairGenerator generator;
        KeyPair keyPair = null;
        try {
            generator = KeyPairGenerator.getInstance("RSA");
            // An unsupported keyLength makes initialize throw InvalidParameterException, which the
            // catch below does not handle.
            generator.initialize(keyLength);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return keyPair;
    }

    /**
     * 公钥加密
     *
     * @param images    需要加密的数据
     * @return 加密异常、内存操作异常会返回null
     */
    public static String encrypt(PublicKey publicKey, byte[] images) {

        // 计算块的数量
        int blocks = images.length / maxEncryptBlock;
        // Example: 300 bytes give 300/117 = 2 full chunks plus a 66-byte remainder, so 3 blocks
        // and an initial buffer of 3 * 128 = 384 bytes.
        if ((images.length % maxEncryptBlock) != 0) {
            blocks += 1;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(blocks * keyBytes);
        try {
            // Each doFinal call pads and encrypts one chunk on its own, giving one 128-byte block
            // per chunk with a 1024-bit key.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // An empty array skips the loop, so the result is the Base64 of zero bytes, an empty
            // string.
            int imagesOffset = 0;
            // 如果字节数组规模不能被maxEncryptBlock整除，还有一些残留数据
            while (imagesOffset < images.length) {
                // 计算本次处理的规模
                int inputLen = images.length - imagesOffset;
                if (inputLen > maxEncryptBlock) {
                    inputLen = maxEncryptBlock;
                }
                // 分段加密并写入
                byte[] encryptedBlock = cipher.doFinal(images, imagesOffset, inputLen);
                outputStream.write(encryptedBlock);
                // 修改下次处理的数据偏移
                imagesOffset += maxEncryptBlock;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Flag 0 is Base64.DEFAULT, so the text carries line breaks every 76 characters;
        // decryptFromBase64 decodes with that same flag.
        return Base64.encodeToString(outputStream.toByteArray(), 0);
    }

    /**
     * 私钥解密
     *
     * @param encryptedImages 需要解密的数据
     * @return 解密异常、内存操作异常会返回null
     */
    public static byte[] decrypt(PrivateKey privateKey, byte[] encryptedImages) {

        // 计算块的数量
        int blocks = encryptedImages.length / maxEncryptBlock;
        if (encryptedImages.length % maxEncryptBlock != 0) {
            blocks += 1;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(blocks * maxEncryptBlock);
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            int blockOffset = 0;
            // 小于指定的长度内，进行解密
            while (blockOffset < encryptedImages.length) {
                // 计算本次处理的规模
                int blockSize = encryptedImages.length - blockOffset;
                // Ciphertext is split every keyBytes (128) bytes, the block size encrypt writes,
                // e.g. 384 bytes decrypt as three blocks.
                if (blockSize > keyBytes) {
                    blockSize = keyBytes;
                }

                byte[] decryptedBlock = cipher.doFinal(encryptedImages, blockOffset, blockSize);
                // 写入数据
                outputStream.write(decryptedBlock);
                // 修改下次处理的数据偏移
                blockOffset += keyBytes;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return outputStream.toByteArray();
    }

    /**
     * 解密base64字符串
     */
    public static String decryptFromBase64(String base64Str, PrivateKey privateKey) {
        // The plaintext bytes become a String in the platform default charset, which is UTF-8 on
        // Android.
        byte[] bytes = decrypt(privateKey, Base64.decode(base64Str, base64Flags));

        return bytes != null ? new String(bytes) : null;
    }

    /**
     * 公钥专为xml文件
     */
    public static String publicKeyToXml(byte[] key) {
        try {
            java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance("RSA");
            KeySpec keySpec = new X509EncodedKeySpec(key);
            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

            StringBuffer sb = new StringBuffer(1024);
            sb.append("<RSAKeyValue>");
            // BigInteger.toByteArray adds a leading zero byte when the top bit is set, to keep the
            // value positive; stripping it encodes a 128-byte modulus as 128 bytes, not 129.
            sb.append("<Modulus>"
                    + Base64.encodeToString(stripLeadingZero(rsaPublicKey.getModulus().toByteArray()), base64Flags)
                    + "</Modulus>");
            sb.append("<Exponent>"
                    + Base64.encodeToString(stripLeadingZero(rsaPublicKey.getPublicExponent().toByteArray()), base64Flags)
                    + "</Exponent>");
            sb.append("</RSAKeyValue>");

            // Removes the line breaks that Base64.DEFAULT inserted, leaving the XML on one line.
            return sb.toString().replaceAll("[ \t\n\r]", "");
        } catch (Exception ex) {
            System.err.println(ex);
        }
        return null;
    }

    /**
     * 去除开头的0
     */
    private static byte[] stripLeadingZero(byte[] orig) {
        byte b1[];
        int len = orig.length;
        // toByteArray always returns at least one byte, so orig[0] exists for the callers here;
        // only one leading zero is dropped.
        if (orig[0] == 0) {
            b1 = new byte[orig.length - 1];
            System.arraycopy(orig, 1, b1, 0, len - 1);
        } else {
            b1 = orig;
        }
        return b1;
    }

    /**
     * 从字符串中得到公钥
     */
    public static PublicKey parsePublicKey(String xmlPublicKey) {
        if (TextUtils.isEmpty(xmlPublicKey)) {
            return null;
        }

        xmlPublicKey = xmlPublicKey.replaceAll("\r", "").replaceAll("\n", "");

        //modulus
        String modulusStr = ParamsUtils.extractBetween(xmlPublicKey, "<Modulus>", "</Modulus>");
        byte[] modulusBytes = HexUtils.hexStringToBytes(modulusStr);
        // Signum 1 reads the bytes as unsigned, so the value is positive whether or not a leading
        // zero byte is present.
        BigInteger modulus = new BigInteger(1, modulusBytes);

        //public exponent
        String publicExponentStr = ParamsUtils.extractBetween(xmlPublicKey, "<Exponent>", "</Exponent>");
        byte[] exponentBytes = HexUtils.hexStringToBytes(publicExponentStr);
        BigInteger exponent = new BigInteger(1, exponentBytes);

        RSAPublicKeySpec rsaPubKeySpec = new RSAPublicKeySpec(modulus, exponent);
        try {
            // Any key-construction failure returns null, the same result as empty input.
            return KeyFactory.getInstance("RSA").generatePublic(rsaPubKeySpec);
        } catch (Exception e) {
            return null;
        }
    }

}
