/*
 * Carries one charge rule: an int method, the rule as a string, and an optional version string.
 * The three constructors differ only in whether and how the version is given.
 */
package com.mivevio.parkcharge.bean;

import java.io.Serializable;

public class NetChargeBean implements Serializable {
    private static final long serialVersionUID = 1944320L;
    int chargeMethod;
    private String chargeRule;
    private String version;

    public int getChargeMethod() {
        return chargeMethod;
    }

    /**
     * This constructor leaves version null.
     */
    public NetChargeBean(int chargeMethod, String chargeRule) {
        this.chargeMethod = chargeMethod;
        this.chargeRule = chargeRule;
    }

    /**
     * Turns the int version into text by concatenation. For example, 3 becomes "3".
     */
    public NetChargeBean(int chargeMethod, String chargeRule, int version) {
        this(chargeMethod, chargeRule, version + "");
    }

    public NetChargeBean(int chargeMethod, String chargeRule, String version) {
        this.chargeMethod = chargeMethod;
        this.chargeRule = chargeRule;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChargeMethod(int chargeMethod) {
        this.chargeMethod = chargeMethod;
    }

    public String getChargeRule() {
        return chargeRule;
    }

    public void setChargeRule(String chargeRule) {
        this.chargeRule = chargeRule;
    }

    @Override
    public String toString() {
        return "NetChargeBean{" +
                "chargeMethod=" + chargeMethod +
                ", chargeRule='" + chargeRule + '\'' +
                '}';
    }

    /**
     * Returns the class's fixed serialVersionUID, 1944320.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
