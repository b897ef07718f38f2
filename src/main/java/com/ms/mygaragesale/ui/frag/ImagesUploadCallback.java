/*
 * Handles the result of the image upload started by CreateSaleItemFragment. On failure, the
 * fragment's dismissed flag picks the route: a toast, dismiss and the error listener, or the error
 * shown in the dialog's message view. On success it sets imagesUploaded and deletes each uploaded
 * local file. It then replaces that file's path in the item's image list with the returned id and
 * calls createItem to send the item.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.IdResponse;
import com.ms.mygaragesale.model.response.ImagesResponse;

import java.io.File;
import java.util.ArrayList;

class ImagesUploadCallback extends ErrorHandler<ImagesResponse>
{
    final CreateSaleItemFragment fragment;

    ImagesUploadCallback(CreateSaleItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error)
    {
        super.onError(error);
        // With dismissed set, the error goes to a toast and the fragment's error listener;
        // otherwise it is shown in the message view and the dialog switches to its message state.
        if( fragment.dismissed )
        {
            MGSApplication.showToast( error.getMessage(), Toast.LENGTH_LONG );
            fragment.dismiss();
            if( fragment.errorListener != null )
            {
                fragment.errorListener.onError(error);
            }
        }
        else
        {
            fragment.messageView.showError(error);
            fragment.showState(DialogState.MESSAGE);
        }
    }

    @Override
    public void onSuccess(ImagesResponse response, boolean cache)
    {
        super.onSuccess(response, cache);
        {
            // Set before the list is rewritten, so a later creation failure retries only
            // createItem.
            fragment.imagesUploaded = true;
            final IdResponse[] images = response.getImages();
            final ArrayList<String> imageUris = fragment.saleItem.getImages();

            // Delete the local files and replace their paths with the uploaded image ids
            if (imageUris != null && images != null) {
                // Results and paths are matched by index over the shorter length; e.g. 3 paths and
                // 2 results leave the third path unchanged.
                for (int i = 0; i < Math.min(images.length, imageUris.size()); i++) {
                    final IdResponse responseImg = images[i];
                    // A positive error code keeps the local path in the list, and its file;
                    // otherwise the file is deleted and the path is replaced by the returned id.
                    if (responseImg.getErrorCode() > 0) {
                        continue;
                    } else {
                        String uri = imageUris.get(i);
                        if (uri != null) {
                            new File(uri).delete();
                        }
                        imageUris.set(i, responseImg.getId());
                    }
                }
            }
            // Runs whatever the per-image error codes were, so any path kept by the loop is sent
            // as it stands.
            fragment.createItem();
        }
    }
}
