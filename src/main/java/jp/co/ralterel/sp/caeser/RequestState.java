/*
 * States a server request can be in, each tagged with an integer code.
 */
package jp.co.ralterel.sp.caeser;

public enum RequestState {
    WAIT(0),
    SUCCESS(1),
    FAILED(2),
    NG(3);

    private final int code;

    RequestState(int code) {
        this.code = code;
    }
}
