// Replaces FastBle 2.3 (BleException); a small stand-in describing a failed connect or write.
package com.clj.fastble.exception;

public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
