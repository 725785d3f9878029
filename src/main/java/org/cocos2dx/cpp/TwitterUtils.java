/*
 * Maps numeric service error codes to FriendinvitationResult categories: granted, connected or
 * suspended-account, with unknown for any code not listed.
 */
package org.cocos2dx.cpp;

public abstract class TwitterUtils {
    public static synchronized int ConvertErrorCode(int code)
    {
    	FriendinvitationResult result = FriendinvitationResult.getInstance();
		// Each listed code picks one category, and the result comes from the shared
		// FriendinvitationResult instance. For example, 63 gives the suspended-account code, and
		// an unlisted 404 falls to the unknown error code.
		switch (code) {
		case 32:
			return result.getResultCodeGrantedError();
		case 34:
			return result.getResultCodeConnectedError();
		case 50:
			return result.getResultCodeSuspendedAccountError();
		case 63:
			return result.getResultCodeSuspendedAccountError();
		case 64:
			return result.getResultCodeGrantedError();
		case 88:
			return result.getResultCodeConnectedError();
		case 92:
			return result.getResultCodeConnectedError();
		case 135:
			return result.getResultCodeGrantedError();
		case 185:
			return result.getResultCodeConnectedError();
		case 187:
			return result.getResultCodeConnectedError();
		case 215:
			return result.getResultCodeGrantedError();
		case 231:
			return result.getResultCodeGrantedError();
		default:
			return result.getResultCodeUnknownError();
		}
    }
}
