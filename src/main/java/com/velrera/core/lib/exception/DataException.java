/*
 * Checked exception that carries only a message and no cause.
 */
package com.velrera.core.lib.exception;

public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }

}
