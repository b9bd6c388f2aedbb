package com.fenvetra.ee.util.security.credentialstore.impl;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;

/**
 * This scheme uses no IV and writes no prefix in its output; a random UUID salt is put before the
 * plain-text ahead of encryption.
 */
public class EncryptionSchemeLegacy extends AEncryptionScheme {

    /**
     * The unicode charset name used for String to byte padding and un-padding.  Note that this need
     * not necessarily be equal to the Java default.
     */
    private final static String DEFAULT_CHARSET_NAME = "UTF-8";


    public EncryptionSchemeLegacy(String prefix) {
        super(prefix);
    }


    /**
     * Returns null for null input; encrypt throws instead.
     */
    public String decrypt(String cipherText, SecretKey secretKey) throws GeneralSecurityException {

        if (cipherText == null) {
            return null;
        }

        byte[] cipherTextBytes = null;
        try {
            cipherTextBytes = cipherText.getBytes(DEFAULT_CHARSET_NAME);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }

        byte[] base64Bytes = Base64.decodeBase64(cipherTextBytes);

        // The algorithm name alone selects the provider's default mode and padding, so encrypt
        // must use the same form.
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());

        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] plainTextBytes = cipher.doFinal(base64Bytes);


        /*
         * Now we must strip the "salt".  Here, the salt is identified by the
         * first occurrence of the '~' character.  It is removed prior to
         * returning the result.
         */
        String plainTextString = null;
        try {
            plainTextString = new String(plainTextBytes, DEFAULT_CHARSET_NAME);
            // UUID text holds only hex digits and hyphens, so the first '~' is the salt separator
            // and any '~' inside the plain-text survives.
            int separatorIndex = plainTextString.indexOf('~');
            // Index 0 means an empty salt, which encrypt never produces.
            if (separatorIndex != 0) {
                plainTextString = plainTextString.substring(separatorIndex + 1);
            } else {
                throw new GeneralSecurityException("Unsupported cipher-text - Cannot decrypt.");
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }

        return plainTextString;
    }


    public String encrypt(String plainText, SecretKey secretKey) throws GeneralSecurityException {

        if (plainText == null) {
            throw new GeneralSecurityException("NULL Plaintext - Nothing to encrypt.");
        }


        /*
         * 1. Prepend a random "salt" string to the plain text.
         * 2. UTF-8-encode the resulting string.
         */
        byte[] plainTextBytes = null;
        try {
            // A UUID string is 36 characters, so 37 characters are added before encryption and
            // equal plain-texts give different cipher-texts.
            String saltedPlainText = UUID.randomUUID().toString() + '~' + plainText;
            plainTextBytes = saltedPlainText.getBytes(DEFAULT_CHARSET_NAME);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }


        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());

        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] cipherTextBytes = cipher.doFinal(plainTextBytes);


        /*
         * Base64-encode the cipher-text so that it is more paper-friendly.
         */
        byte[] base64EncodedBytes = Base64.encodeBase64(cipherTextBytes);
        String cipherTextString = null;
        try {
            cipherTextString = new String(base64EncodedBytes, DEFAULT_CHARSET_NAME);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }

        return cipherTextString;
    }
}
