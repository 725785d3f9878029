/*
 * Overall result of an HttpPostTask request; DATA_STATUS_ERROR means the server answered with a
 * dataStatus other than ok.
 */
package jp.co.ralterel.sp.caeser;

public enum RequestStatus {
    NONE(0),
    SUCCESS(1),
    FAILED(2),
    DATA_STATUS_ERROR(3);

    private final int code;

    RequestStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
