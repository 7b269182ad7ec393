/*
 * Declares one yes/no availability query for implementing types.
 */
package com.mivevio.parkcharge.state;

public interface Checkable {
    boolean isAvailable();
}
