/*
 * Stand-in for com.google.android.ump.FormError (Google User Messaging Platform, not served): the
 * error a consent update or form reports.
 */
package com.google.android.ump;

/**
 * Has no error code, which the SDK's FormError carries.
 */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
