/*
 * Result of a finished request, able to report only whether it failed.
 */
package jp.co.ralterel.sp.caeser;

/*
 * 事後処理用のアウトカムのインターフェース
 */
public interface RequestOutcome {
    boolean isFailed();
}
