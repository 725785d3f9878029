/*
 * Final class without fields or methods; it exists only as a type.
 */
package org.cocos2dx.cpp;

public final class MarkerC {
}
