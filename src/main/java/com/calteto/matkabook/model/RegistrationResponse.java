/*
 * Backend answer that Gson fills: a success flag and a message, read through the two getters.
 */
package com.calteto.matkabook.model;

public class RegistrationResponse {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
