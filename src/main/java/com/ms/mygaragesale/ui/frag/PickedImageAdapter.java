/*
 * Binds the form fragment's pickedImages path strings to ActionImageLayout views and removes an
 * image when its action button is pressed. The list belongs to the fragment, so count, item and
 * view lookups read it directly, and any change to it needs notifyDataSetChanged on the fragment's
 * imageAdapter.
 */
package com.ms.mygaragesale.ui.frag;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.ui.view.ActionImageLayout;

class PickedImageAdapter extends BaseAdapter implements com.ms.mygaragesale.ui.view.ImageActionListener {

    final CreateSaleItemFormFragment fragment;

    PickedImageAdapter(CreateSaleItemFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageActionButtonClick(ActionImageLayout layout) {
        // getView builds the URI with Uri.parse of the list entry, so toString gives back that
        // same string and remove by value finds it.
        String filePath = layout.getImageUri().toString();
        fragment.pickedImages.remove(filePath);
        fragment.deleteFile(filePath);
        fragment.imageAdapter.notifyDataSetChanged();
        fragment.updateAddButton();
    }

    @Override
    public int getCount() {
        return fragment.pickedImages.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.pickedImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are always zero; only the position identifies an image.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_image_picked_items, null);
        } else {
            view = convertView;
        }

        ActionImageLayout imgLayout = (ActionImageLayout) view;
        imgLayout.setImageUri(Uri.parse(fragment.pickedImages.get(position)));
        // The listener is set again on every bind, so recycled views report to this adapter.
        imgLayout.setOnImageActionButtonListener(this);
        return view;
    }
}
