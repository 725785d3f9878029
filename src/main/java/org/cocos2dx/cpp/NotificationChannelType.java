/*
 * Names three notification channel kinds as fixed enum constants.
 */
package org.cocos2dx.cpp;

public enum NotificationChannelType {
    RECOVERY,
    LOGIN,
    TAPJOY,
}
