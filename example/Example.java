/*
 * Runs both IEncryption schemes with one freshly generated AES key, printing each scheme's cipher
 * text and the result of decrypting it with that same scheme and key.
 */
package example;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import com.fenvetra.ee.util.security.credentialstore.impl.EncryptionSchemeCBCWithPKCS5Padding;
import com.fenvetra.ee.util.security.credentialstore.impl.EncryptionSchemeLegacy;
import com.fenvetra.ee.util.security.credentialstore.impl.IEncryption;

/**
 * Encrypts the text given on the command line with each scheme and decrypts it again.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Only the first argument is used; with none, a fixed sample text is encrypted instead.
        String plainText = args.length > 0 ? args[0] : "my secret";
        // The key exists only for this run, so printed cipher texts cannot be decrypted by a later
        // run.
        SecretKey secretKey = KeyGenerator.getInstance("AES").generateKey();

        IEncryption[] schemes = {new EncryptionSchemeCBCWithPKCS5Padding("{AES-CBC}"), new EncryptionSchemeLegacy("{AES}")};
        for (IEncryption scheme : schemes) {
            String cipherText = scheme.encrypt(plainText, secretKey);
            System.out.println(scheme.getClass().getSimpleName() + ": " + cipherText);
            System.out.println("  decrypted: " + scheme.decrypt(cipherText, secretKey));
        }
    }
}
