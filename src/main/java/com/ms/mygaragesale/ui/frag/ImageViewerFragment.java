/*
 * Full-screen pager of images whose ids and starting index come from the arguments "imageIds" and
 * "currentImageIndex". onCreate builds the adapter, onCreateView finds the ViewPager, and
 * onViewCreated attaches the adapter and jumps to the start page. Each page loads the full image
 * through ImageLoadListener, which falls back to loadThumbnail and ThumbnailLoadListener on
 * failure. onPageSelected keeps currentIndex and the action bar title in step with the visible
 * page.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.util.ApiUrls;

import java.util.ArrayList;

public class ImageViewerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private int currentIndex;
    ArrayList<String> imageIds;
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so imageIds, currentIndex and the adapter survive rotation; the views are
        // rebuilt and setupViewPager re-attaches the same adapter.
        setRetainInstance(true);
        Bundle b = getArguments();
        imageIds = b.getStringArrayList("imageIds");
        currentIndex = b.getInt("currentImageIndex");
        adapter = new ImagePagerAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, null);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_images);
        viewPager.setOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.setAdapter(adapter);
        // Restores the saved page, including the one kept in currentIndex across recreation.
        viewPager.setCurrentItem(currentIndex, true);
        updateTitle();
    }

    /**
     * Package-visible entry point used by ImagePagerAdapter for each new page.
     */
    final void loadImage(ImageView imageView, String imageId) {
        ImageLoader imageLoader = NetworkManager.getInstance(getActivity()).getImageLoader();
        imageLoader.get(ApiUrls.getImageUrl(imageId), new ImageLoadListener(this, imageView, imageId));
    }

    private void updateTitle() {
        int totalImages = imageIds.size();
        String plural = getResources().getQuantityString(R.plurals.images_count_plural, totalImages, totalImages);
        // The count is 1-based: with 5 images and currentIndex 2 the pluralised text for 5 is
        // followed by " (3 of 5)".
        String title = String.format(plural + " (%d of %d)", currentIndex + 1, imageIds.size());
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * Fallback used by ImageLoadListener when the full-size image cannot be shown; it loads the
     * thumbnail into the same view.
     */
    final void loadThumbnail(ImageView imageView, String imageId) {
        ImageLoader imageLoader = NetworkManager.getInstance(getActivity()).getImageLoader();
        imageLoader.get(ApiUrls.getThumbnailUrl(imageId), new ThumbnailLoadListener(this, imageView));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex current so a recreated view reopens on the same page.
        currentIndex = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
