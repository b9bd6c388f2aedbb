/*
 * A checked GeneralSecurityException subtype for failed cryptographic operations; each constructor
 * passes its message and cause straight to the superclass.
 */
package com.fenvetra.ee.util.security.credentialstore.exception;

import java.security.GeneralSecurityException;

public class CryptoOperationFailureException extends GeneralSecurityException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves message and cause null, as the superclass no-argument constructor does.
	 */
	public CryptoOperationFailureException() {
    }

    public CryptoOperationFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoOperationFailureException(String message) {
        super(message);
    }

    public CryptoOperationFailureException(Throwable cause) {
        super(cause);
    }
}
