package com.fendador.capsure;

/**
 * Event hooks for command results.
 */
public abstract class ResultCallback {

    /**
     * The status of a command that returned a result object.
     */
    public ResultCode status;

    /**
     * The actual result code by type.
     *
     * @param status The result code as an object.
     */
    public abstract void onStatus(ResultCode status);

    /**
     * An error coming back from the device if a command didn't succeed.
     */
    public ErrorCode error;

    /**
     * The error code as an object.
     *
     * @param error The error code as an object.
     */
    public abstract void onError(ErrorCode error);
}
