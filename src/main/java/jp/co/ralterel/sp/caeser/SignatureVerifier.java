/*
 * Checks a purchase signature. verifyPurchase rejects empty inputs, parsePublicKey turns a Base64
 * X.509 string into an RSA public key, and verifySignature checks a SHA1withRSA signature over the
 * signed data. Key problems surface as exceptions, while signature problems surface as false.
 */
package jp.co.ralterel.sp.caeser;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    /**
     * A missing RSA provider becomes RuntimeException. A malformed key spec, or a
     * CaesarPurchaseException from decoding, becomes IllegalArgumentException, which
     * verifyPurchase does not catch.
     */
    public static PublicKey parsePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        } catch (CaesarPurchaseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset, so signedData must encode to the same
            // bytes that were signed.
            sig.update(signedData.getBytes());

            byte[] signatureBytes = Base64.decode(signature);
            if (!sig.verify(signatureBytes)) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | CaesarPurchaseException e) {
            return false;
        }
    }

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key = SignatureVerifier.parsePublicKey(base64PublicKey);
        return verifySignature(key, signedData, signature);
    }
}
