/*
 * Turns Base64 key text into JCA key objects and runs one-shot RSA encryption and decryption with
 * them. loadPublicKey or loadPrivateKey decodes the text and builds the key through KeyFactory.
 * encryptData and decryptData then each create a fresh Cipher per call, so no cipher state is
 * shared between calls or threads.
 */
package com.norrovex.adbase.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA keys from Base64 DER text (X.509 public, PKCS#8 private) and PKCS#1 encryption.
 */
public class RSAUtils {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey loadPublicKey(String key) throws GeneralSecurityException {
        return KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64Utils.decode(key)));
    }

    public static PrivateKey loadPrivateKey(String key) throws GeneralSecurityException {
        return KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64Utils.decode(key)));
    }

    /**
     * With PKCS#1 v1.5 padding, 11 bytes of each block go to padding. A 2048-bit key (256 bytes)
     * therefore encrypts at most 245 bytes in one call, and doFinal throws for longer input.
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static byte[] decryptData(byte[] data, PrivateKey privateKey) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
}
