/*
 * Base64 decoding for SignatureVerifier, handed on to the platform's android.util.Base64.
 */
package jp.co.ralterel.sp.caeser;

public class Base64 {

    /**
     * Malformed input is reported as CaesarPurchaseException.
     */
    public static byte[] decode(String s) throws CaesarPurchaseException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new CaesarPurchaseException(e.getMessage());
        }
    }
}
