/*
 * Server answer that holds an array of IdResponse entries, plus the error fields inherited from
 * Response.
 */
package com.ms.mygaragesale.model.response;

/**
 * One IdResponse per uploaded file, in upload order.
 */
public class ImagesResponse extends Response {

    private IdResponse[] images;

    public IdResponse[] getImages() {
        return images;
    }
}
