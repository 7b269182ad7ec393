/*
 * Mutable pair taken from a reply's error member; the code is kept as text, so codes that are not
 * numbers are kept as they are.
 */
package com.mivevio.parkcharge.bean;

/**
 * The error object of a server reply: code and message.
 */
public class Error {
    private String code;//错误码
    private String message;//错误信息

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
