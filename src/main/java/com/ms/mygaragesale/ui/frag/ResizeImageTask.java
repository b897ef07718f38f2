/*
 * Resizes and rotates one picked image off the main thread and adds the result to the form
 * fragment's picked images. A progress dialog is shown before the work and dismissed afterwards. A
 * null result, from a thrown exception, shows a toast instead of adding an image. Only the first
 * path passed to execute is used.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.util.ImageUtils;

class ResizeImageTask extends AsyncTask<String, Void, String> {


    private ProgressDialog progressDialog;

    final CreateSaleItemFormFragment fragment;

    ResizeImageTask(CreateSaleItemFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage("Resizing picture...");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... paths) {
        return resizeImage(paths);
    }

    @Override
    protected void onPostExecute(String path) {
        onImageResized(path);
    }

    protected String resizeImage(String[] paths) {
        String resizedPath = null;
        String path = paths[0];
        try {
            // Any exception leaves resizedPath null, which onImageResized treats as a failure.
            resizedPath = ImageUtils.resizeAndRotateImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resizedPath;
    }

    protected void onImageResized(String outputPath) {
        super.onPostExecute(outputPath);
        progressDialog.dismiss();
        if (outputPath == null) {
            MGSApplication.showToast("Unable to resize file, try again.", Toast.LENGTH_LONG);
        } else {
            AppLog.log("output path: " + outputPath);
            fragment.pickedImages.add(outputPath);
            fragment.imageAdapter.notifyDataSetChanged();
            // Refreshes the add control after the list grows, as the adapter's removal path does
            // after it shrinks.
            fragment.updateAddButton();
        }
    }
}
