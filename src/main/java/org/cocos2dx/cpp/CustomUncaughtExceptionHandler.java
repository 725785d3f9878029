/*
 * Saves stack traces to private SharedPreferences so they can be read back later. An instance
 * installed as the uncaught-exception handler writes the crash trace, then passes the crash to the
 * handler that was the default when it was built, and setStackTrace writes the current call stack
 * on demand. Both writers are gated by the static enable flag and use the same key, so only the
 * newest trace survives. getStackTrace reads it once and deletes it.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	//---------------------------------------------------
	// 定数
	//---------------------------------------------------
	public static final String PREF_NAME_SAMPLE = "prefNameSample";
	public static final String EX_STACK_TRACE    = "exStackTrace";
	//---------------------------------------------------
	// 静的変数
	//---------------------------------------------------
	private volatile static boolean msEnable = false;
	//---------------------------------------------------
	// メンバ変数
	//---------------------------------------------------
	private Context mContext;
	/**
	 * Must be captured before this object becomes the default handler; otherwise the delegation in
	 * uncaughtException would call back into this same handler. A default handler must already
	 * exist for that call to work.
	 */
	private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    /**
     * Set on the first saved crash, so a repeated call on this instance does not write again.
     */
    private volatile boolean mCrashing = false;
	//---------------------------------------------------
	// 公開関数
	//---------------------------------------------------
	static String NowDateString() {
		Calendar myCal = Calendar.getInstance();
		myCal.getTime();
		Date myDate = myCal.getTime();
		// kk prints hours 1 to 24, so midnight appears as 24 rather than 00.
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy'/'MM'/'dd' 'kk':'mm':'ss");
		return myFormat.format(myDate);
	}
	//---------------------------------------------------
	// 例外捕獲とできない場合にスタックトレースを取得する
	// 手動で発生させる
	//---------------------------------------------------
	public static void setStackTrace() {
		if (msEnable == false) {
			return;
		}
        // スタックトレース取得
        Throwable ex = new RuntimeException();

        // 文字列に変換
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        String stringTrace = stringWriter.toString();

       	// 日付情報を追加
       	String stringTrace2 = NowDateString() + "\n";
       	stringTrace2		   += stringTrace;

        // This method is static, so it uses the Context in neon.selfInstance instead of mContext.
        Context context = neon.selfInstance;

        // 直接書き込み
        context.getSharedPreferences(CustomUncaughtExceptionHandler.PREF_NAME_SAMPLE, Context.MODE_PRIVATE)
               .edit()
               .putString(CustomUncaughtExceptionHandler.EX_STACK_TRACE, stringTrace2)
               .commit();
	}
	//---------------------------------------------------
	// スタックトレースが出ているものを取得する
	//---------------------------------------------------
	public static String getStackTrace(){
		Context context = neon.selfInstance.getApplicationContext();

		//--------------------------------
		// 保存済みのスタックトレースを取得して削除する
		//--------------------------------
		SharedPreferences pref = context.getSharedPreferences(CustomUncaughtExceptionHandler.PREF_NAME_SAMPLE, Context.MODE_PRIVATE);
		if(pref == null){
			return "";
		}
		// Null when nothing was saved, while a null preferences object gives an empty string
		// instead.
		String stackTrace = pref.getString(CustomUncaughtExceptionHandler.EX_STACK_TRACE, null);
		// Removing the entry after reading means each trace is returned at most once.
		pref.edit()
		    .remove(CustomUncaughtExceptionHandler.EX_STACK_TRACE)
		    .commit();

		return stackTrace;
	}
	//---------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------
	public CustomUncaughtExceptionHandler(Context context) {
		mContext = context;
		//標準のUncaughtExceptionHandlerを取得しておく
		mDefaultUncaughtExceptionHandler
			= Thread.getDefaultUncaughtExceptionHandler();
	}
	//---------------------------------------------------
	// 例外保存の有効/無効
	//---------------------------------------------------
	public static void setEnableExceptionSave(boolean bEnable) {
		// Shared by all instances and by setStackTrace; it starts false, so nothing is saved until
		// it is enabled.
		msEnable = bEnable;
	}
	public static boolean isEnableExceptionSave() {
		return msEnable;
	}
	//---------------------------------------------------
	// 例外を保存する
	//---------------------------------------------------
	private void saveLog(Throwable ex) {
        // スタックトレース取得
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        String stringTrace = stringWriter.toString();

       	// 日付情報を追加
       	String stringTrace2 = NowDateString() + "\n";
       	stringTrace2		   += stringTrace;

        // 直接書き込み
        mContext.getSharedPreferences(CustomUncaughtExceptionHandler.PREF_NAME_SAMPLE, Context.MODE_PRIVATE)
               .edit()
               .putString(CustomUncaughtExceptionHandler.EX_STACK_TRACE, stringTrace2)
               .commit();
	}

	//---------------------------------------------------
	// 例外発生時に呼び出される
	//---------------------------------------------------
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (mCrashing == false && msEnable == true) {
                mCrashing = true;
                // commit writes synchronously, so the trace is stored before control passes to the
                // default handler in finally.
                saveLog(ex);
            }

        } finally {
            // SDK default exception handler
            mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
	}
}
