/*
 * Static logging hooks whose bodies are all empty, so every call does nothing.
 */
package org.cocos2dx.cpp;

public class Crashlytics {
	private Crashlytics(){
		super();
	}

	public static void log(String text){
	}

	public static void setUserId(String id){
	}
	public static void setCustomKey( String key, String value ){
	}
	public static void recordError(int error){
	}
}
