/*
 * A generic host activity: the intent bundle names a fragment class and also serves as that
 * fragment's arguments, so any screen can open here without an activity of its own.
 * getFragmentArguments is the hook a subclass overrides to read a different extra. Back, the up
 * button and activity results all go to the hosted fragment first.
 */
package com.ms.mygaragesale.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ms.garagesaledeal.R;

/**
 * Shows one screen: the fragment whose class the "KEY_DETAIL_ACTIVITY_BUNDLE" extra names under
 * "KEY_FRAGMENT_CLASS_NAME", with that bundle as its arguments.
 */
public class DetailActivity extends MGSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped on recreation, because the fragment manager restores the fragment that is
        // already in the container.
        if (savedInstanceState == null) {
            Bundle args = getFragmentArguments();
            // Fails with a NullPointerException if the bundle extra or this key is missing.
            Class fragmentClass = (Class) args.getSerializable("KEY_FRAGMENT_CLASS_NAME");
            getFragmentManager().beginTransaction()
                    .add(R.id.container, Fragment.instantiate(this, fragmentClass.getName(), args)).commit();
        }
    }

    protected Bundle getFragmentArguments() {
        return getIntent().getBundleExtra("KEY_DETAIL_ACTIVITY_BUNDLE");
    }

    private Fragment getContentFragment() {
        return getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The fragment may handle back itself (onBackPressed true) and then finishes on its own.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getContentFragment();
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is treated exactly like back, so a fragment's unsaved-changes prompt also guards
            // the up button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Results of activities started from here, such as the photo crop, go to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getContentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
