/*
 * Contract for reversible string encryption under a SecretKey; both methods report failures as
 * GeneralSecurityException.
 */
package com.fenvetra.ee.util.security.credentialstore.impl;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

public interface IEncryption {
    public String decrypt(String cipherText, SecretKey secretKey) throws GeneralSecurityException;

    public String encrypt(String plainText, SecretKey secretKey) throws GeneralSecurityException;
}
