/*
 * Stand-in for Facebook Conceal's SystemNativeCryptoLibrary. The real one loads Conceal's native
 * code; this one checks that the platform's javax.crypto offers the cipher Crypto uses.
 */
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class SystemNativeCryptoLibrary {

    public void ensureCryptoLoaded() throws CryptoInitializationException {
        try {
            Cipher.getInstance("AES/GCM/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
