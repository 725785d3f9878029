package jp.co.ralterel.sp.caeser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    @Test
    public void refusesAllButTheKeysOwnSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"productId\":\"coin\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        String sig = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        assertTrue(SignatureVerifier.verifyPurchase(key, data, sig));
        assertFalse(SignatureVerifier.verifyPurchase(key, "{\"productId\":\"gem\"}", sig));
        assertFalse(SignatureVerifier.verifyPurchase(key, data, "!bad"));
        assertFalse(SignatureVerifier.verifyPurchase(key, data, ""));
        assertFalse(SignatureVerifier.verifyPurchase(null, data, sig));
        assertFalse(SignatureVerifier.verifyPurchase(key, "", sig));
        assertThrows(IllegalArgumentException.class, () -> SignatureVerifier.verifyPurchase("AAAA", data, sig));
    }
}
