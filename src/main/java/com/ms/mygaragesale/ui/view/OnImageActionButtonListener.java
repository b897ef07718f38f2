package com.ms.mygaragesale.ui.view;

/**
 * The same callback as ImageActionListener, under the name the account screen implements.
 */
public interface OnImageActionButtonListener extends ImageActionListener {
}
