/*
 * Listens for incoming SMS broadcasts and copies a code from them into the given field. Each PDU
 * is decoded into a message and searched for the first run of four or more digits, and the first
 * message with a match wins.
 */
package com.digits.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the code field with the first run of four or more digits of an incoming SMS.
 */
class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("\\d{4,}");
    final EditText editText;

    SmsBroadcastReceiver(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            final Matcher code = CODE.matcher(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
            if (code.find()) {
                editText.setText(code.group());
                // Puts the cursor after the code; for example, "123456" leaves it at position 6.
                editText.setSelection(code.group().length());
                // Stops at the first match, so a later part of a multi-part message cannot
                // overwrite the code.
                return;
            }
        }
    }
}
