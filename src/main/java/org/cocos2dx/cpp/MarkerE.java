/*
 * Final class with no members, present only as a distinct type.
 */
package org.cocos2dx.cpp;

public final class MarkerE {
}
