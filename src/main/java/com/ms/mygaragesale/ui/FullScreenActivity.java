/*
 * The same host as DetailActivity, except that it reads its fragment class and arguments from a
 * different intent extra.
 */
package com.ms.mygaragesale.ui;

import android.os.Bundle;

/**
 * Photos full screen: the fragment and its arguments come in the "fullscreenActivityBundle" extra.
 */
public class FullScreenActivity extends DetailActivity {

    @Override
    protected Bundle getFragmentArguments() {
        return getIntent().getBundleExtra("fullscreenActivityBundle");
    }
}
