/*
 * Stand-in for Facebook Conceal's KeyChain: where Crypto gets its key and a fresh IV.
 */
package com.facebook.crypto.keychain;

import com.facebook.crypto.exception.KeyChainException;

public interface KeyChain {

    byte[] getCipherKey() throws KeyChainException;

    byte[] getNewIV() throws KeyChainException;
}
