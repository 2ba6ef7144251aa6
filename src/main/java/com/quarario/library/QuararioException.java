/*
 * Checked exception that carries only a message string to callers.
 */
package com.quarario.library;

public class QuararioException extends Exception {

    public QuararioException(String message) {
        super(message);
    }

}
