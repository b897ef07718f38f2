/*
 * Server answer that holds one identifier, plus the error fields inherited from Response.
 */
package com.ms.mygaragesale.model.response;

/**
 * The id the server gave one uploaded file.
 */
public class IdResponse extends Response {

    private String id;

    public String getId() {
        return id;
    }
}
