/*
 * A checked GeneralSecurityException subtype and the direct parent of
 * MachineBoundSeedGenerationException, so one catch of it handles both; each constructor forwards
 * its message and cause to the superclass.
 */
package com.fenvetra.ee.util.security.credentialstore.exception;

import java.security.GeneralSecurityException;

public class ObfuscationOperationFailureException extends GeneralSecurityException {

	private static final long serialVersionUID = 1L;

	public ObfuscationOperationFailureException() {
    }

    public ObfuscationOperationFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObfuscationOperationFailureException(String message) {
        super(message);
    }

    public ObfuscationOperationFailureException(Throwable cause) {
        super(cause);
    }
}
