/*
 * Outcome of a purchase operation, delivered through PurchaseService.Callback. The status is never
 * changed after construction, and for a non-null status exactly one of the four predicates is
 * true.
 */
package jp.co.ralterel.sp.caeser;

/**
 * 課金結果クラス
 *
 *
 */

public class BillingResult {
	private Status status;

    public BillingResult(Status status) {
        this.status = status;
    }

    public boolean isCancel() {
        return status == Status.CANCEL;
    }

    public boolean isError() {
        return status == Status.ERROR;
    }

    public boolean isFailed() {
        return status == Status.FAILED;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }


	public enum Status {
		SUCCESS(0),
		CANCEL(1),
		FAILED(2),
		ERROR(3);

		private final int code;

        Status(int code) {
            this.code = code;
        }
    }
}
