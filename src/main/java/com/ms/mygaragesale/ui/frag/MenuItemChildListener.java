/*
 * Callback interface through which a selected MenuItemChild is handed to its listener.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.model.MenuItemChild;

/**
 * {@link com.ms.mygaragesale.model.MenuItemChild} clicked listener.
 */
public interface MenuItemChildListener {

    void onMenuItemChildSelected(MenuItemChild menuItemChild);
}
