package com.fenvetra.ee.util.security.credentialstore.impl;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

/**
 * This is an implementation of IEncryption for "CBC/PKCS5Padding".
 * <p/>
 * Note that the use of the "CBC/PKCS5Padding" cipher
 * requires the runtime environment to have an IV (Initialization Vector).  In order to achieve this, cipher-texts
 * produced by this scheme are prefixed with the Base64-Encoded IV.
*/
public class EncryptionSchemeCBCWithPKCS5Padding extends AEncryptionScheme {

    /**
     * The unicode charset name used for String to byte padding and un-padding.  Note that this need
     * not necessarily be equal to the Java default.
     */
    private final static String DEFAULT_CHARSET_NAME = "UTF-8";
    /**
     * Appended to the key's algorithm name to form the transformation, for example
     * "AES/CBC/PKCS5Padding"; encrypt and decrypt must build the same one.
     */
    private static final String CBC_PKCS5_PADDING = "/CBC/PKCS5Padding";


    /**
     * The prefix is written at the start of every cipher-text and must match exactly on decrypt.
     */
    public EncryptionSchemeCBCWithPKCS5Padding(String prefix) {
        super(prefix);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String decrypt(String fullCipherText, SecretKey secretKey) throws GeneralSecurityException {

        // Null passes through as null, unlike encrypt, which throws on null input.
        if (fullCipherText == null) {
            return null;
        }

        String remainingCipherText = fullCipherText;


        /*
         * Check for cipher-text integrity/failure-detection through the
         * application of a prefix.  If the text contains our prefix we remove
         * it and decrypt the remainder.  If our prefix is not found then we've
         * been handed something else.  In such a case, an exception is thrown.
         * The caller of this method can then decide how to handle the
         * exception.
         */
        String prefix = null;
        try {
            // Input shorter than the prefix makes substring throw, which is reported as a format
            // error.
            prefix = fullCipherText.substring(0, getPrefix().length());
        } catch (RuntimeException runtimeException) {
            throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText:" +
                " " + fullCipherText);
        }


        int ivLength = 0;
        String ivLengthString = null;
        
        if (getPrefix().equals(prefix)) {

            // Input that is only the prefix has no IV length, IV or cipher-text to read.
            if (remainingCipherText.length() <= getPrefix().length()) {
                throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText prefix(04):" +
                        " " + fullCipherText);
            }
            
            remainingCipherText = remainingCipherText.substring(getPrefix().length());
            // The first '-' ends the decimal IV length field that encrypt writes right after the
            // prefix.
            int ivLengthEndIdx = remainingCipherText.indexOf("-");
            
            // A value of -1 means no separator and 0 means an empty length field; both are
            // rejected.
            if (ivLengthEndIdx <= 0) {
                throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText prefix(01):" +
                        " " + fullCipherText);
            }
            
            try {
                ivLengthString = remainingCipherText.substring(0, ivLengthEndIdx);
                remainingCipherText = remainingCipherText.substring(ivLengthEndIdx + 1);
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText prefix(00):" +
                            " " + fullCipherText);
            }
            
            try {
                ivLength = Integer.parseInt(ivLengthString);
            } catch (NumberFormatException nfe) {
                    throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText prefix(02):"
                            + " " + fullCipherText);
            }
            
            // A zero or negative length would leave no IV to read.
            if (ivLength < 1) {
                throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText prefix(03):" +
                        " " + fullCipherText);
            }

        } else {

            throw new GeneralSecurityException("Failed to decrypt:  Incorrectly formatted cipherText prefix(04):" +
                    " " + fullCipherText);
        }

        // The length counts Base64 characters of the IV, not decoded bytes. A 16-byte IV encodes
        // to 24 characters, so "24-" is followed by 24 IV characters and then the cipher-text.
        int separatorIndex = ivLength;
        String cipherText = null;
        String ivText = null;
        try {
            if (separatorIndex > 0) {
                // Throws IndexOutOfBoundsException when the stated length exceeds the remaining
                // text; that is caught below.
                cipherText = remainingCipherText.substring(separatorIndex);
                ivText = remainingCipherText.substring(0, separatorIndex);
            } else {
                throw new GeneralSecurityException("Unsupported cipher-text - Cannot decrypt(00)" +
                    " - CipherText: " + fullCipherText + " Idx: " + separatorIndex);
            }
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                throw new GeneralSecurityException("Unsupported cipher-text - Cannot decrypt(01)" +
                    " - CipherText: " + fullCipherText + " Idx: " + separatorIndex + " - ", indexOutOfBoundsException);
        }

        byte[] cipherTextBytes = null;
        byte[] cipherTextIVBytes = null;
        try {

            cipherTextBytes = cipherText.getBytes(DEFAULT_CHARSET_NAME);
            cipherTextIVBytes = ivText.getBytes(DEFAULT_CHARSET_NAME);

        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding(01)." +
                " CipherText: " + fullCipherText + " - ", unsupportedEncodingException);
        }

        byte[] base64Bytes = Base64.decodeBase64(cipherTextBytes);
        byte[] base64IVBytes = Base64.decodeBase64(cipherTextIVBytes);

        // This must be the IV that encrypt read from its cipher; in CBC a different IV corrupts
        // the first decrypted block.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(base64IVBytes);


        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm() +
                CBC_PKCS5_PADDING);
        
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        // A wrong key or altered data usually surfaces here as BadPaddingException, a
        // GeneralSecurityException passed on to the caller.
        byte[] plainTextBytes = cipher.doFinal(base64Bytes);

        String plainTextString = null;
        try {
            plainTextString = new String(plainTextBytes, DEFAULT_CHARSET_NAME);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }

        return plainTextString;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String encrypt(String plainText, SecretKey secretKey) throws GeneralSecurityException {

        if (plainText == null) {
            throw new GeneralSecurityException("NULL Plaintext - Nothing to encrypt.");
        }

        byte[] plainTextBytes = null;
        try {
            plainTextBytes = plainText.getBytes(DEFAULT_CHARSET_NAME);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }


        /*
         * No IV is passed during initialization, so the cipher generates a
         * random one; it is read back via getIV() below.
         */
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm() +
                CBC_PKCS5_PADDING);

        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] cipherTextBytes = cipher.doFinal(plainTextBytes);
        byte[] iv = cipher.getIV();

        /*
         * Base64-encode the cipher-text so that it is more paper-friendly.
         */
        byte[] base64EncodedBytes = Base64.encodeBase64(cipherTextBytes);
        // Output layout is prefix, IV length in Base64 characters, '-', Base64 IV, then Base64
        // cipher-text; decrypt parses exactly this order.
        byte[] base64EncodedIVBytes = Base64.encodeBase64(iv);
        String cipherTextString = null;
        String cipherTextIVString = null;
        
        try {
            cipherTextString = new String(base64EncodedBytes, DEFAULT_CHARSET_NAME);
            cipherTextIVString =  new String(base64EncodedIVBytes, DEFAULT_CHARSET_NAME);
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new GeneralSecurityException("Unsupported encoding.",
                unsupportedEncodingException);
        }

        /*
         * Prefix the cipher-text in order to enable integrity/failure detection
         * upon incoming cipher-texts during the decryption phase.
         */
        return getPrefix() + Integer.toString(cipherTextIVString.length()) +
            "-" + cipherTextIVString + cipherTextString;
    }

}
