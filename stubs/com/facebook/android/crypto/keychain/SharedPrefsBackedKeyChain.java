/*
 * Stand-in for Facebook Conceal's SharedPrefsBackedKeyChain: a 128-bit AES key made once with
 * SecureRandom and kept (Base64) in the shared preferences file "crypto" under "cipher_key".
 */
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain implements KeyChain {

    private static final String PREFS = "crypto";
    private static final String CIPHER_KEY = "cipher_key";
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 12;

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    public SharedPrefsBackedKeyChain(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized byte[] getCipherKey() throws KeyChainException {
        String saved = prefs.getString(CIPHER_KEY, null);
        if (saved == null) {
            byte[] key = new byte[KEY_LENGTH];
            random.nextBytes(key);
            if (!prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()) {
                throw new KeyChainException("Could not save the key");
            }
            return key;
        }
        return Base64.decode(saved, Base64.NO_WRAP);
    }

    @Override
    public byte[] getNewIV() throws KeyChainException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        return iv;
    }
}
