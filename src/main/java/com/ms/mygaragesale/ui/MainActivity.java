/*
 * The main screen. A navigation drawer fragment is wired to the drawer layout, and it reports
 * choices through MenuItemChildListener. Each drawer entry either opens a screen in DetailActivity
 * or swaps the fragment in the container. For an in-place swap, this activity maps the
 * MenuItemChild to a fragment, sets the title and replaces the container content. Back goes to the
 * shown fragment first.
 */
package com.ms.mygaragesale.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.MenuItem;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.ui.frag.AccountRequestsFragment;
import com.ms.mygaragesale.ui.frag.AlertKeywordsFragment;
import com.ms.mygaragesale.ui.frag.ConversationsFragment;
import com.ms.mygaragesale.ui.frag.MenuItemChildListener;
import com.ms.mygaragesale.ui.frag.NavigationDrawerFragment;
import com.ms.mygaragesale.ui.frag.SaleItemListFragment;
import com.ms.mygaragesale.ui.frag.SponsoredSaleItemsFragment;

/**
 * The main screen: the drawer of lists and the list picked in it.
 */
public class MainActivity extends MGSActivity implements MenuItemChildListener {

    private NavigationDrawerFragment navigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        // The drawer fragment is found by id right after setContentView, so it must come from the
        // layout. setUp needs the DrawerLayout to attach to.
        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    public NavigationDrawerFragment getNavigationDrawerFragment() {
        return navigationDrawerFragment;
    }

    @Override
    public void onMenuItemChildSelected(MenuItemChild menuItemChild) {
        Fragment fragment;
        switch (menuItemChild) {
            // My account opens the current user's account screen in its own DetailActivity and
            // returns early, so the title and the container stay unchanged.
            case MY_ACCOUNT:
                CurrentUser user = CurrentUser.getCurrentUser();
                startActivity(new Intent(this, DetailActivity.class).putExtra("KEY_DETAIL_ACTIVITY_BUNDLE",
                        FragmentArguments.create(user.getUserId(), user, FragmentType.USER_ACCOUNT)));
                return;
            case SPONSORED_POSTS:
                fragment = SponsoredSaleItemsFragment.newInstance();
                break;
            case CONVERSATIONS:
                fragment = ConversationsFragment.newInstance();
                break;
            case ALERT_KEYWORDS:
                fragment = AlertKeywordsFragment.newInstance();
                break;
            case ACCOUNT_REQUESTS:
                fragment = AccountRequestsFragment.newInstance();
                break;
            default:
                // Every other entry is a sale item list, and its list type comes from the enum
                // constant.
                fragment = SaleItemListFragment.newInstance(menuItemChild.getListType());
        }
        // The drawer entry's name, for the screens that set no title of their own.
        setTitle(MenuItem.getChildTitle(menuItemChild, this));
        // Uses replace without adding to the back stack, so back on the main screen leaves the
        // activity instead of stepping through earlier lists.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The shown list may use back itself (BackPressHandler.onBackPressed true), e.g. to end its action mode.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (!(fragment instanceof BackPressHandler) || !((BackPressHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
