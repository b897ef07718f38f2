/*
 * Holds the error code and message shared by every server answer. Each subclass adds only its own
 * payload field and getter. Being Serializable, an answer can be put in a Bundle or an Intent.
 */
package com.ms.mygaragesale.model.response;

import java.io.Serializable;

/**
 * Base of every server answer. An errorCode above 0 means the server refused the call.
 */
public class Response implements Serializable {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
