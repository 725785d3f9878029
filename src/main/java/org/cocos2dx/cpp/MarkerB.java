/*
 * Empty final class with no members, used only as a type.
 */
package org.cocos2dx.cpp;

public final class MarkerB {
}
