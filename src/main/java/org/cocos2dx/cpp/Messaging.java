/*
 * Takes a token and its token secret; the method body does nothing with them.
 */
package org.cocos2dx.cpp;

public class Messaging {

    public static void PerpetuateToken(String token, String token_secret) {
    }
}
