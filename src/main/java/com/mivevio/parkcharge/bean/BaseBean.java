/*
 * Declares an empty class with no fields or methods.
 */
package com.mivevio.parkcharge.bean;

public class BaseBean {
}
