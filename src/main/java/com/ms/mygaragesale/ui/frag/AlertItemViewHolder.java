package com.ms.mygaragesale.ui.frag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Has the same fields as SaleItemViewHolder, one for one.
 */
class AlertItemViewHolder {
    TextView titleView;
    TextView priceView;
    TextView dateView;
    View separatorView;
    ViewGroup imagesLayout;
    ViewGroup sideImagesLayout;
    NetworkImageView imageOneView;
    NetworkImageView imageTwoView;
    NetworkImageView imageThreeView;
    ImageButton emailButton;
}
