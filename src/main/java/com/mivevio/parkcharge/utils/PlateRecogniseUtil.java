package com.mivevio.parkcharge.utils;

/**
 * Native entry points. Names and signatures must stay exactly as they are so the native library
 * can bind to them.
 */
public class PlateRecogniseUtil {


    /**
     * Returns a native handle as a long. It is passed back as objectAddress to
     * SimpleRecognization.
     */
    public static native long InitPlateRecognizer(String assetPath, String detectModel, String recDetectModel, String charModel, String s1, String s2, String s3, String s4, String s5);
    /**
     * matAddress is the address of a native image object, passed as a long. The result is the
     * recognised text returned by native code.
     */
    public static native String SimpleRecognization(long objectAddress, long matAddress);
}
