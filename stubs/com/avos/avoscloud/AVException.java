/*
 * Stand-in for the cloud SDK (com.avos.avoscloud), which no registry here serves: the error a
 * cloud call fails with.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
