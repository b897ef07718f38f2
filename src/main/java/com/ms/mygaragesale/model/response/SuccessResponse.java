/*
 * Server answer that only reports whether the call succeeded, beside the error fields inherited
 * from Response.
 */
package com.ms.mygaragesale.model.response;

public class SuccessResponse extends Response {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
