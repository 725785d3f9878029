/*
 * Purchase states with fixed codes 0 to 6, running from INIT through waiting to the success,
 * cancel, failed and error outcomes; getCode exposes each number.
 */
package jp.co.ralterel.sp.caeser;

/**
 * 購入時の各状態値定義
 */
public enum PurchaseState
{
    INIT(0),            // 初期状態
    START(1),           // 開始
    RESULT_WAIT(2),     // 結果待ち
    RESULT_SUCCESS(3),  // 購入成功
    RESULT_CANCEL(4),   // 購入キャンセル
    RESULT_FAILED(5),   // 購入失敗
    RESULT_ERROR(6),    // エラー
    ;

    private final int code;
    private PurchaseState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
