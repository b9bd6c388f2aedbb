/*
 * Unit tests for the two IEncryption schemes, sharing one AES key made once before any test runs.
 * They check that each scheme round-trips text and gives different output on repeated encryption.
 * They also check that CBC output carries its prefix and a "24-" header, that CBC rejects
 * malformed input with GeneralSecurityException, and how both schemes treat null.
 */
package com.fenvetra.ee.util.security.credentialstore.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.Test;

public class EncryptionSchemeTest {

    private static final String PREFIX = "{cbc}";

    private static SecretKey secretKey;

    @BeforeClass
    public static void makeKey() throws Exception {
        secretKey = KeyGenerator.getInstance("AES").generateKey();
    }

    @Test
    public void cbcRoundTripsWithPrefixAndRandomIV() throws Exception {
        IEncryption scheme = new EncryptionSchemeCBCWithPKCS5Padding(PREFIX);
        String cipherText = scheme.encrypt("p\u00e4ss word", secretKey);

        assertTrue(cipherText, cipherText.startsWith(PREFIX + "24-"));
        assertEquals("p\u00e4ss word", scheme.decrypt(cipherText, secretKey));
        // A second encryption of the same text must differ, so the output is not fixed by key and
        // text alone.
        assertNotEquals(cipherText, scheme.encrypt("p\u00e4ss word", secretKey));
    }

    @Test
    public void legacyRoundTripsTextHoldingSeparatorWithRandomSalt() throws Exception {
        IEncryption scheme = new EncryptionSchemeLegacy("{legacy}");
        // The input has "~" in the middle and at the end; decryption must still return it
        // unchanged.
        String cipherText = scheme.encrypt("a~b~", secretKey);

        assertEquals("a~b~", scheme.decrypt(cipherText, secretKey));
        assertNotEquals(cipherText, scheme.encrypt("a~b~", secretKey));
    }

    @Test
    public void cbcDecryptRefusesMalformedCipherTexts() throws Exception {
        IEncryption scheme = new EncryptionSchemeCBCWithPKCS5Padding(PREFIX);
        // Cuts off the prefix and "24-" header, keeping the rest of a valid cipher text to build
        // damaged variants from.
        String body = scheme.encrypt("secret", secretKey).substring(PREFIX.length() + "24-".length());
        // In order: wrong prefix, missing header, non-numeric header, zero header, and a header
        // one larger than the body's length.
        String[] malformed = {
            "{xyz}24-" + body,
            PREFIX + body,
            PREFIX + "ab-" + body,
            PREFIX + "0-" + body,
            PREFIX + (body.length() + 1) + "-" + body,
        };
        for (String cipherText : malformed) {
            try {
                scheme.decrypt(cipherText, secretKey);
                fail("accepted: " + cipherText);
            } catch (GeneralSecurityException expected) {
            }
        }
    }

    @Test
    public void bothSchemesHandleNull() throws Exception {
        IEncryption[] schemes = {new EncryptionSchemeCBCWithPKCS5Padding(PREFIX), new EncryptionSchemeLegacy("{legacy}")};
        for (IEncryption scheme : schemes) {
            // decrypt turns null into null, while encrypt of null must throw.
            assertNull(scheme.decrypt(null, secretKey));
            try {
                scheme.encrypt(null, secretKey);
                fail("encrypted null with " + scheme.getClass().getSimpleName());
            } catch (GeneralSecurityException expected) {
            }
        }
    }
}
