package com.fenvetra.ee.util.security.credentialstore.exception;

public class MachineBoundSeedGenerationException extends ObfuscationOperationFailureException {

	/**
	 * Fixed so serialized instances stay compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	public MachineBoundSeedGenerationException() {
    }

    public MachineBoundSeedGenerationException(String message, Throwable cause) {
        super(message, cause);
    }

    public MachineBoundSeedGenerationException(String message) {
        super(message);
    }

    public MachineBoundSeedGenerationException(Throwable cause) {
        super(cause);
    }
}
