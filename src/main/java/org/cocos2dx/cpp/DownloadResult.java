/*
 * None of the four codes has an initializer or is final, so each reads 0 until it is assigned.
 */
package org.cocos2dx.cpp;

public class DownloadResult {
	
	/** 成功 */
    public static int SUCCESS;
    
    /** ネットワークエラー */
    public static int NETWORK_ERROR;
    
    /** ファイル無し */
    public static int FILE_NOT_FOUND;
    
    /** 不明なエラー */
    public static int UNKNOWN_ERROR;

}
