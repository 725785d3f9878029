/*
 * AES-CBC helpers with PKCS5 padding. Keys and IVs arrive as hex strings and asByteArray turns
 * them into bytes, while ciphertext travels as Base64 text. Both entry points return an empty
 * string when any of the listed crypto exceptions occurs.
 */
package org.cocos2dx.cpp;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//
// 暗号化
//
public class AppCrypto
{

	//--------------------------------------------------//
	// AES
	//--------------------------------------------------//

	private static final int KEY_LENGTH_BITS  = 128;
	private static final int KEY_LENGTH_BYTES = (KEY_LENGTH_BITS / 8);
	// Base64 の暗号データを復号化した文字列を返す

	public static String Decrypto_AES256_CBC(String key, String iv, String  Crypto_String)
	{
		byte[] keySpec;
		byte[] ivSpec;
		byte[] cryptbytes;	
		byte[] crypt_text;

		try
		{
			// 共通鍵
			keySpec = asByteArray( key );
			// The key size comes from the hex length, not the method name: 32 hex characters give
			// a 16-byte AES-128 key and 64 give AES-256. Other byte lengths make init throw
			// InvalidKeyException.
			SecretKeySpec sksSpec = new SecretKeySpec(  keySpec, "AES" );
			// IV ベクタ
			ivSpec = asByteArray( iv );
			// CBC needs a 16-byte IV, so iv must be 32 hex characters or init fails.
			IvParameterSpec iv256 = new IvParameterSpec(ivSpec);

			// Base64 デコードしたデータを復号化する
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,sksSpec, iv256 );

			//暗号化解除
			crypt_text    = Base64.decode( Crypto_String, Base64.DEFAULT );
			// Padding is stripped here, and a wrong key or IV usually shows up as
			// BadPaddingException, which ends in the empty-string return.
			cryptbytes    = cipher.doFinal( crypt_text );

			// 文字列に変換
			return new String( cryptbytes );
		}
		catch (NoSuchAlgorithmException | NoSuchPaddingException	|
				InvalidKeyException   | IllegalBlockSizeException	|
				BadPaddingException   | InvalidAlgorithmParameterException exception)
		{
			// エラー発生 さもなくば値がよくない
			return "";
		}
	}

	// 文字データを暗号化し、Base64 エンコードした文字列を返す
	public static String Encrypto_AES256_CBC(String key, String iv, String Decrypy_String )
	{
		byte encrypted[];
		byte[] keySpec;		// 暗号鍵
		byte[] ivSpec;			// IVベクタ

		try {
			// 共通鍵
			keySpec = asByteArray(key);
			SecretKeySpec sksSpec = new SecretKeySpec( keySpec, "AES" );
			// IV ベクタ
			ivSpec = asByteArray( iv );
			IvParameterSpec iv256 = new IvParameterSpec( ivSpec);

			// データを暗号化し、バイト列で格納する
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,sksSpec, iv256 );

			// Plaintext bytes use the platform default charset, which decryption's new String also
			// uses, so a round trip on one platform rebuilds the same text.
			encrypted = cipher.doFinal( Decrypy_String.getBytes() );
			try {
				// 暗号データをBASE64エンコードする
				return new String( Base64.encode( encrypted, Base64.DEFAULT ), "UTF-8" );
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		} catch (
			NoSuchAlgorithmException	| NoSuchPaddingException	| 
			InvalidKeyException   		| IllegalBlockSizeException	|
			BadPaddingException   		| InvalidAlgorithmParameterException exception
		){
			// エラー発生 さもなくば値がよくない
			return "";
		}
	}

	// 16進文字列をバイト列に変換する
	public static byte[] asByteArray(String str) {
		byte[] bytes;

		bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each byte comes from two hex digits, so "0aff" gives {10, -1}. An odd final
			// character is ignored, and a non-hex pair throws NumberFormatException, which neither
			// cipher method catches.
			bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * (i + 1)), 16);
		}
		return bytes;
	}
}
