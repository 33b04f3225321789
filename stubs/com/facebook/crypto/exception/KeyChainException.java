/*
 * Stand-in for Facebook Conceal's KeyChainException: the key chain cannot give a key or IV.
 */
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {

    public KeyChainException(String message) {
        super(message);
    }
}
