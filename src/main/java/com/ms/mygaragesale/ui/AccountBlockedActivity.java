/*
 * A static screen that only shows its layout. As an MGSActivity, it still closes on the logout and
 * account-blocked broadcasts.
 */
package com.ms.mygaragesale.ui;

import android.os.Bundle;

import com.ms.garagesaledeal.R;

/**
 * Shown when the server reports that the user's account is blocked.
 */
public class AccountBlockedActivity extends MGSActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_blocked);
    }
}
