/*
 * Unchecked exception that carries only a message, with no cause.
 */
package com.evsavia.common.exception;

/**
 * Presenter收到的View类型不符
 */
public class ViewMismatchException extends RuntimeException {

    public ViewMismatchException(String message) {
        super(message);
    }
}
