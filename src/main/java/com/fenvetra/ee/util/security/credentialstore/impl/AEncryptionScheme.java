/*
 * Base IEncryption scheme holding one prefix, fixed at construction and readable through
 * getPrefix.
 */
package com.fenvetra.ee.util.security.credentialstore.impl;

public abstract class AEncryptionScheme implements IEncryption {

    private String prefix = null;

    protected AEncryptionScheme(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
