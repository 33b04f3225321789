/*
 * Stand-in for Facebook Conceal's Crypto (the real one needs native code that does not load
 * here). It encrypts with javax.crypto: AES/GCM with the key chain's key, a fresh IV each time
 * and the entity's name as associated data, so a changed or misnamed stream fails to open.
 * Stream format: version byte, cipher byte, 12-byte IV, then the GCM ciphertext and tag.
 */
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    private static final byte VERSION = 1;
    private static final byte CIPHER_ID = 1;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final KeyChain keyChain;
    private final SystemNativeCryptoLibrary nativeLibrary;

    public Crypto(KeyChain keyChain, SystemNativeCryptoLibrary nativeLibrary) {
        this.keyChain = keyChain;
        this.nativeLibrary = nativeLibrary;
    }

    public boolean isAvailable() {
        try {
            nativeLibrary.ensureCryptoLoaded();
            return true;
        } catch (CryptoInitializationException e) {
            return false;
        }
    }

    public OutputStream getCipherOutputStream(OutputStream out, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        byte[] iv = keyChain.getNewIV();
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, entity);
        out.write(VERSION);
        out.write(CIPHER_ID);
        out.write(iv);
        return new CipherOutputStream(out, cipher);
    }

    public InputStream getCipherInputStream(InputStream in, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        DataInputStream data = new DataInputStream(in);
        byte version = data.readByte();
        byte cipherId = data.readByte();
        if (version != VERSION || cipherId != CIPHER_ID) {
            throw new IOException("Unknown stream format: " + version + "/" + cipherId);
        }
        byte[] iv = new byte[IV_LENGTH];
        data.readFully(iv);
        return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    private Cipher cipher(int mode, byte[] iv, Entity entity)
            throws CryptoInitializationException, KeyChainException {
        nativeLibrary.ensureCryptoLoaded();
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"),
                    new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
