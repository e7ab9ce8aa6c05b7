// Stand-in for the Easemob chat SDK 2.x (not served): error of a chat service call, with its code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int mErrorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
