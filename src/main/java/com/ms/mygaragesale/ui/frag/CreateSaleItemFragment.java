/*
 * Submits a sale item to the server in two steps: any local image files are uploaded first, then
 * the item is posted as JSON. setupMessageView starts the submission, and submitItem decides
 * whether an upload is needed. ImagesUploadCallback sets imagesUploaded and then calls createItem.
 * onRetry reads that flag to resume from the step that failed. saleItem is read from the arguments
 * in onCreate and shared with both callbacks, and the upload callback rewrites its image list in
 * place.
 */
package com.ms.mygaragesale.ui.frag;

import android.os.Bundle;

import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.request.SaleItemRequest;
import com.ms.mygaragesale.model.response.ImagesResponse;

import java.io.File;
import java.util.ArrayList;

public class CreateSaleItemFragment extends LoadingMessageDialogFragment
{
    /**
     * The item read from the arguments; ImagesUploadCallback replaces its image paths with
     * uploaded ids before createItem serialises it.
     */
    SaleItem saleItem;
    /**
     * True once no upload is needed or the upload has succeeded; onRetry uses it to skip uploading
     * again.
     */
    boolean imagesUploaded;

    /**
     * Stores the item under "KEY_SALE_ITEM_OBJECT", the same key onCreate reads back.
     */
    public static CreateSaleItemFragment newInstance( SaleItem item )
    {
        CreateSaleItemFragment fragment = new CreateSaleItemFragment();
        Bundle b = new Bundle();
        b.putSerializable( "KEY_SALE_ITEM_OBJECT", item );
        fragment.setArguments( b );
        return fragment;
    }

    private void submitItem()
    {
        // A null or empty image list counts as already uploaded, so a later retry goes straight to
        // item creation.
        if( saleItem.getImages() == null || saleItem.getImages().isEmpty() )
        {
            imagesUploaded = true;
            createItem();
        }
        else
        {
            uploadImages();
        }
    }

    private void uploadImages()
    {
        loadingView.setLoadingMessage( "Uploading images.." );
        ArrayList<String> images = saleItem.getImages();
        RequestFactory<ImagesResponse> requestFactory = new RequestFactory<>();
        BaseRequest<ImagesResponse> imagesUploadrequest = requestFactory.createFileRequest(getActivity(), ApiUrls.getImagesUploadUrl(), HttpMethod.POST, ImagesResponse.class, new ImagesUploadCallback(this));
        // Each list entry is treated as a local file path, and the array keeps list order so
        // ImagesUploadCallback can match response entries by index.
        File[] imageFiles = new File[images.size()];
        for( int i = 0; i < images.size(); i++ )
        {
            imageFiles[i] = new File( images.get( i ) );
        }
        imagesUploadrequest.uploadFiles(imageFiles);
    }

    /**
     * Package-private so ImagesUploadCallback can call it once the upload succeeds.
     */
    final void createItem()
    {
        String message = "Creating new sale item..";
        // A sponsored value of 1 switches the loading text to the ad post wording; any other value
        // keeps the default.
        if( saleItem.getSponsored() == 1 )
        {
            message = "Creating new Ad Post..";
        }
        loadingView.setLoadingMessage( message );
        RequestFactory<SaleItem> requestFactory = new RequestFactory<>();
        BaseRequest<SaleItem> itemCreateRequest = requestFactory.createJsonRequest(getActivity(), ApiUrls.getCreateSaleItemUrl(), HttpMethod.POST, SaleItem.class, new SaleItemCreateCallback(this));
        SaleItemRequest requestObj = new SaleItemRequest(saleItem);
        itemCreateRequest.send(requestObj, false);
    }

    @Override
    protected void setupMessageView()
    {
        super.setupMessageView();
        // The inherited pending flag lets only the first call start the submission; later calls
        // only set up the view.
        if( !pending )
        {
            pending = true;
            submitItem();
        }
    }

    @Override
    public void onRetry()
    {
        super.onRetry();
        // Resumes at the failed step: if the upload succeeded but creation failed, imagesUploaded
        // is true and only createItem runs again.
        if( imagesUploaded )
        {
            createItem();
        }
        else
        {
            uploadImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; submitItem, createItem and both callbacks use this field.
        saleItem = (SaleItem) getArguments().getSerializable("KEY_SALE_ITEM_OBJECT");
    }
}
