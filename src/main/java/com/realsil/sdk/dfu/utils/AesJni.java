/*
 * Sets up one AES cipher in ECB mode without padding and then encrypts whole 16-byte blocks with
 * it. aesInit must succeed before aesEncrypt, and a failed aesInit leaves any earlier cipher in
 * place.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.core.logger.ZLogger;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode without padding, block by block, for encrypted image transfer. Written on the
 * platform's javax.crypto, so no native library is needed.
 */
public class AesJni {
    /**
     * Null until aesInit succeeds; only a later successful aesInit replaces it.
     */
    private Cipher cipher;

    /**
     * @param type 1, 2 or 3 for AES-128, AES-192 or AES-256; the key must have 16, 24 or 32 bytes
     *             to match
     * @return false for another type, a key of the wrong size or a cipher the platform lacks
     */
    public boolean aesInit(int type, byte[] key) {
        // The key length is 8 + 8 * type, so type 1 needs 16 bytes, type 2 needs 24 and type 3
        // needs 32.
        if (type < 1 || type > 3 || key == null || key.length != 8 + 8 * type) {
            ZLogger.w("invalid aes type or key: " + type);
            return false;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Assigned only after init has succeeded, so an exception above never leaves a
            // half-set cipher.
            cipher = c;
            return true;
        } catch (GeneralSecurityException e) {
            ZLogger.e("aes init failed: " + e);
            return false;
        }
    }

    /**
     * Encrypts length bytes from offset, a whole number of 16-byte blocks, and returns them as a
     * new array; the input stays as it was.
     *
     * @throws IllegalStateException before a successful aesInit, or for a length that is not a
     *                               whole number of blocks
     */
    public byte[] aesEncrypt(byte[] data, int offset, int length) {
        if (cipher == null) {
            throw new IllegalStateException("aes not initialized");
        }
        try {
            // doFinal resets the cipher to its initialised state, so each call starts afresh; ECB
            // encrypts every block on its own anyway.
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("aes encrypt failed", e);
        }
    }
}
