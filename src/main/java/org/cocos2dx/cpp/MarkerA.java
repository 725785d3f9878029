/*
 * Empty final class with no members; it serves only as a type.
 */
package org.cocos2dx.cpp;

public final class MarkerA {
}
