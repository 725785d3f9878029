/*
 * Request states: WAIT until a reply arrives, then SUCCESS, FAILED or NG.
 */
package jp.co.ralterel.sp.caeser;

/**
 * 結果状態定数
 */
public enum  ResultCode {
    WAIT(0),
    SUCCESS(1),
    FAILED(2),
    NG(3),
    ;

    private final int code;
    private ResultCode(int code) {
        this.code = code;
    }
}
