/*
 * Round-trips text through AppCrypto's AES-256-CBC encrypt and decrypt using hex key and IV
 * strings.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCryptoTest {

    private static final String KEY = "000102030405060708090a0b0c0d0e0f";
    private static final String IV = "f0e0d0c0b0a090807060504030201000";

    @Test
    public void decryptGivesTextBackAndWrongKeyGivesEmpty() {
        String sealed = AppCrypto.Encrypto_AES256_CBC(KEY, IV, "save data 123");
        assertNotEquals("", sealed);
        assertEquals("save data 123", AppCrypto.Decrypto_AES256_CBC(KEY, IV, sealed));
        // Decrypting with a different key of the same length gives an empty string rather than
        // throwing.
        assertEquals("", AppCrypto.Decrypto_AES256_CBC("ffeeddccbbaa99887766554433221100", IV, sealed));
    }
}
