/*
 * Inflates a shared layout holding a view switcher, a message view, a loading view, a swipe
 * refresh container and a floating action button, and lets subclasses supply the content placed
 * inside the swipe container. onCreateView calls createContentView before initContent, so
 * subclasses can configure the view they just created. setContentState picks the switcher child
 * and the message view's visibility. The two scale animations end by changing the button's
 * visibility through the listener classes.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.ui.view.FloatingActionButton;
import com.ms.mygaragesale.ui.view.LoadingView;
import com.ms.mygaragesale.ui.view.MessageView;
import com.ms.mygaragesale.ui.view.TapToRetryListener;

/**
 * Fragment with swipe refresh layout and floating action button used for lists and detail views.
 */
public abstract class RefreshableItemsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TapToRetryListener {

    protected ViewSwitcher viewSwitcher;
    protected MessageView messageView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected LoadingView loadingView;
    protected ViewGroup actionButtonLayout;
    protected FloatingActionButton floatingActionButton;
    /**
     * Set to true by onRefresh; nothing in this class sets it back to false.
     */
    protected boolean refreshing;

    protected abstract View createContentView();

    protected abstract void initContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Retaining the instance keeps fields created in onCreate across configuration changes,
        // while onCreateView rebuilds every view reference.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout view
        View rootView = inflater.inflate(R.layout.fragment_refreshable_items, null);
        // Inflated without a parent, so the container supplies no layout params; full-size params
        // are set explicitly.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);

        messageView = (MessageView) rootView.findViewById(R.id.message_view);
        // Retry taps on the message view are routed to onRetry.
        messageView.setOnMessageViewTapToRetryListener(this);

        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        actionButtonLayout = (ViewGroup) rootView.findViewById(R.id.layout_action_button);
        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.floating_action_button);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The content must be in the hierarchy before initContent runs, because subclasses
        // configure the view created here.
        swipeRefreshLayout.addView(createContentView());

        setupSwipeRefresh();
        initContent();

        return rootView;
    }

    private void setupSwipeRefresh() {
        // The button starts hidden until a subclass shows it.
        floatingActionButton.setVisibility(View.GONE);
        floatingActionButton.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.progress_bar_color_1),
                getResources().getColor(R.color.progress_bar_color_2),
                getResources().getColor(R.color.progress_bar_color_3));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until a subclass enables it, even though the listener is
        // already registered.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Tap to retry on the message view.
     */
    @Override
    public void onRetry() {
        // override to retry failed content connection
    }

    /**
     * Pull to refresh content gesture detected.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        AppLog.log("onRefresh, isRefreshing: " + refreshing);
    }

    protected void setActionButtonIcon(int iconId) {
        floatingActionButton.setIcon(iconId);
    }

    protected void animateActionButtonOut() {
        // Loads the animation through getActivity, so this needs the fragment to be attached.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out_action_button);
        scaleAnimation.setAnimationListener(new ScaleOutAnimationListener(this));
        floatingActionButton.startAnimation(scaleAnimation);
    }

    protected void animateActionButtonIn() {
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_in_action_button);
        scaleAnimation.setAnimationListener(new ScaleInAnimationListener(this));
        floatingActionButton.startAnimation(scaleAnimation);
    }

    /**
     * Set content status state and display appropriate content view state.
     *
     * @param contentState state to display
     */
    protected void setContentState(ContentState contentState) {
        switch (contentState) {
            case CONTENT_LOADING:
                viewSwitcher.setDisplayedChild(ContentState.CONTENT_LOADING.getIndex());
                break;
            case CONTENT_DATA:
                viewSwitcher.setDisplayedChild(ContentState.CONTENT_DATA.getIndex());
                // Data and message both use switcher child 1; the message view's visibility is
                // what separates them.
                messageView.setVisibility(View.INVISIBLE);
                break;
            case CONTENT_MESSAGE:
                viewSwitcher.setDisplayedChild(ContentState.CONTENT_MESSAGE.getIndex());
                messageView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
