/*
 * Holds one of four end states for a purchase operation and answers which one it is.
 */
package jp.co.ralterel.sp.caeser;

public class OperationResult {

    public enum ResultStatus {
        SUCCESS(0),
        CANCEL(1),
        FAILED(2),
        ERROR(3);

        private final int code;

        ResultStatus(int code) {
            this.code = code;
        }
    }

    /**
     * A null status makes all four checks false.
     */
    private ResultStatus status;

    public OperationResult(ResultStatus status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return (status == ResultStatus.SUCCESS);
    }

    public boolean isCancel() {
        return (status == ResultStatus.CANCEL);
    }

    public boolean isFailed() {
        return (status == ResultStatus.FAILED);
    }

    public boolean isError() {
        return (status == ResultStatus.ERROR);
    }

}
