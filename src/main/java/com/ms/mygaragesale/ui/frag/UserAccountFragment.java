/*
 * Shows one user's account details in a form that is disabled for editing. The viewer can message
 * the user or use the options menu to activate, upgrade or block the account. onCreate takes the
 * user either as a full object from the arguments or as an id; for an id, loadUser fetches the
 * user and UserLoadCallback stores it and calls bindUser. Account actions go through
 * showConfirmDialog, whose UserActionConfirmListener sends the request, and UserActionCallback
 * then updates the user's status and rebuilds the menu. onBackPressed reports any change to the
 * calling activity as RESULT_OK.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.ui.BackPressHandler;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.FragmentArguments;
import com.ms.mygaragesale.ui.FragmentType;
import com.ms.mygaragesale.ui.view.ActionImageLayout;
import com.ms.ui.view.MaterialEditText;

import java.io.Serializable;

public class UserAccountFragment extends RefreshableItemsFragment implements BackPressHandler {

    private ActionImageLayout imageLayout;
    private MaterialEditText nameInput;
    private EditText emailInput;
    private EditText contactInput;
    private EditText addressInput;
    private ArrayAdapter<String> roleAdapter;
    /**
     * Package-private so UserLoadCallback can replace it and UserActionCallback can change its
     * status.
     */
    User user;
    private BaseRequest<User> userRequest;
    /**
     * Set by UserActionCallback after a successful action and read when the back button is
     * pressed.
     */
    boolean accountChanged;

    /**
     * Toast text shown when a confirmed action is sent; all three actions have a case, so the
     * empty string is only the initial value.
     */
    String getProgressMessage(UserAction action)
    {
        String message = "";
        switch( action )
        {
            case ACTIVATE:
                message = "Activating Account";
                break;

            case UPGRADE:
                message = "Upgrading Account";
                break;

            case BLOCK:
                message = "Blocking Account";
                break;
        }
        return message;
    }

    /**
     * No request is made here; the URL and action go to the positive-button listener and are used
     * only when that button is pressed.
     */
    private void showConfirmDialog( String title, String message, String positiveText, String url, UserAction action )
    {
        final AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
        dialog.setTitle( title );
        dialog.setMessage( message );
        dialog.setPositiveButton( positiveText, new UserActionConfirmListener(this, url, action ) );
        dialog.setNegativeButton( "CANCEL", new DialogCancelListener(this) );
        dialog.create().show();
    }

    /**
     * The photo's action button and the four text fields are switched together.
     */
    private void setFormEnabled( boolean enabled )
    {
        imageLayout.setActionButtonEnabled( enabled );
        nameInput.setEnabled( enabled );
        emailInput.setEnabled( enabled );
        contactInput.setEnabled( enabled );
        addressInput.setEnabled( enabled );
    }

    /**
     * Package-private so UserActionCallback can show the text for the action it completed.
     */
    final String getSuccessMessage( UserAction action )
    {
        String message = "";
        switch( action )
        {

            case BLOCK:
                message = "User account is blocked.";
                break;

            case UPGRADE:
                message = "User account is Upgraded.";
                break;

            case ACTIVATE:
                message = "User account is activated.";
                break;
        }
        return message;
    }

    /**
     * Pull-to-refresh is disabled along with the fields, leaving the screen view-only.
     */
    private void disableForm()
    {
        swipeRefreshLayout.setEnabled(false);
        setFormEnabled( false );
    }

    @Override
    protected View createContentView() {
        // bindUser and setFormEnabled use the references set here, so they need this method to
        // have run first.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate( R.layout.fragment_user, null );
        imageLayout = (ActionImageLayout) view.findViewById( R.id.image_view_user_image );
        nameInput = (MaterialEditText) view.findViewById( R.id.edit_text_user_name );
        emailInput = (EditText) view.findViewById( R.id.edit_text_user_email );
        contactInput = (EditText) view.findViewById( R.id.edit_text_user_contact );
        addressInput = (EditText) view.findViewById( R.id.edit_text_user_address );
        return view;
    }

    /**
     * Switches to the data state, then copies the fields. The image is requested only for a
     * non-blank image id, which ApiUrls turns into a full URL. The avatar drawable serves as both
     * the default and the error image.
     */
    final void bindUser()
    {
        setContentState(ContentState.CONTENT_DATA);
        nameInput.setText( user.getName() );
        emailInput.setText( user.getEmailId());
        contactInput.setText( user.getMobileNumber() );
        addressInput.setText( user.getAddress() );

        String imageUrl = user.getImageId();
        if( !StringUtils.isBlank( imageUrl ) )
        {
            ImageLoader imageLoader = NetworkManager.getInstance( getActivity() ).getImageLoader();
            imageUrl = ApiUrls.getImageUrl( imageUrl );
            imageLoader.get( imageUrl , ImageLoader.getImageListener( imageLayout.getImageView(), R.drawable.ic_anonymous_avatar_40dp, R.drawable.ic_anonymous_avatar_40dp ) );
        }
    }

    @Override
    protected void initContent() {
        // The form is disabled before data is bound, so fields never appear editable.
        disableForm();
        bindUser();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = "User Account";
        // Falls back to "User Account" when the name is blank, e.g. for a user created from just
        // an id whose name is not yet set.
        if( !StringUtils.isBlank( user.getName() ) )
        {
            title = user.getName();
        }
        ( (ActionBarActivity) getActivity() ).getSupportActionBar().setTitle( title );
    }

    private void openMessageScreen()
    {
        Intent intent = new Intent( getActivity(), DetailActivity.class );
        Bundle data = FragmentArguments.create(user.getUserId(), user, FragmentType.MESSAGE_BETWEEN_USER);
        intent.putExtra( "KEY_DETAIL_ACTIVITY_BUNDLE", data );
        startActivity( intent );
    }

    private void confirmActivate()
    {
        // The request URL is built from the viewed user's id.
        showConfirmDialog("Activate User", "Do you want to activate this user account?", "ACTIVATE", ApiUrls.getActivateUserUrl(user.getUserId()), UserAction.ACTIVATE );
    }

    private void confirmUpgrade() {
        showConfirmDialog("Upgrade User", "Do you want to upgrade this user account?", "UPGRADE", ApiUrls.getActivateUserUrl(user.getUserId()), UserAction.UPGRADE);
    }

    private void confirmBlock()
    {
        showConfirmDialog("Block User", "Do you want to block this user account?", "BLOCK", ApiUrls.getBlockUserUrl(user.getUserId()), UserAction.BLOCK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] roles = new String[]{"User", "Moderator", "Admin"};
        roleAdapter = new ArrayAdapter<String>( getActivity(), R.layout.view_spinner_text, roles );
        Bundle bundle = getArguments();
        // Missing arguments stop creation with an exception.
        if( bundle == null ) {
            throw new IllegalArgumentException( "Intent does not contain any bundle data with key" );
        }
        if( bundle != null ) {
            // A non-null object under "KEY_USER_OBJECT" takes priority over an id and is used as
            // is, with no request.
            if( bundle.containsKey( "KEY_USER_OBJECT" ) ) {
                Serializable object = bundle.getSerializable( "KEY_USER_OBJECT" );
                if( object != null ) {
                    user = (User) object;
                    return;
                }
            }
        }
        // Otherwise a User holding only the id is created and loaded; bindUser runs later from
        // UserLoadCallback.
        if( bundle.containsKey( "KEY_USER_ID" ) ) {
            String id = bundle.getString( "KEY_USER_ID", null );
            if( id != null )
            {
                user = new User();
                user.setUserId(id);
                loadUser();
                return;
            }
        }
        // Reached when neither key yields a value, e.g. when "KEY_USER_ID" maps to null.
        throw new IllegalArgumentException( "Bundle does not contains any user object." );
    }

    private void loadUser()
    {
        // The id goes through String.valueOf when the URL is built, and the partial user is passed
        // to send along with the GET.
        userRequest = new RequestFactory<User>().createJsonRequest(getActivity(), ApiUrls.getUserUrl(String.valueOf(user.getUserId())), HttpMethod.GET, User.class, new UserLoadCallback(this));
        userRequest.send(user, false);
    }

    @Override
    public boolean onBackPressed()
    {
        // Tell the caller that the account was changed on this screen
        if( accountChanged )
        {
            // Without a change, no result is set here before the activity finishes.
            getActivity().setResult( Activity.RESULT_OK );
        }
        getActivity().finish();
        // Every back press finishes the host activity.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate( R.menu.user_account, menu );
        // Viewers whose role is not admin lose all three account action items.
        if( ! (CurrentUser.getCurrentUser().getUserRole() == User.USER_ROLE_ADMIN || CurrentUser.getCurrentUser().getUserRole() == User.USER_ROLE_ADMIN ) )
        {
            menu.removeItem(R.id.action_activate_account);
            menu.removeItem(R.id.action_upgrade_account);
            menu.removeItem(R.id.action_block_account);
        }
        // Items are then trimmed by the viewed user's status. For a blocked user seen by an admin,
        // the activate and block items stay and the upgrade item is removed.
        if( user.getAccountStatus() == User.ACCOUNT_STATUS_ACTIVE || user.getAccountStatus() == User.ACCOUNT_STATUS_UPGRADE_PENDING )
        {
            menu.removeItem(R.id.action_activate_account);
        }
        if( user.getAccountStatus() == User.ACCOUNT_STATUS_BLOCKED )
        {
            menu.removeItem( R.id.action_activate_sale_item );
        }
        if( user.getAccountStatus() != User.ACCOUNT_STATUS_UPGRADE_PENDING )
        {
            menu.removeItem( R.id.action_upgrade_account );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class result is returned unchanged; the switch only starts the matching action,
        // and other item ids are ignored.
        boolean result = super.onOptionsItemSelected(item);
        switch( item.getItemId() )
        {
            case R.id.action_send_message:
                openMessageScreen();
                break;
            case R.id.action_activate_account:
                confirmActivate();
                break;
            case R.id.action_upgrade_account:
                confirmUpgrade();
                break;
            case R.id.action_block_account:
                confirmBlock();
                break;
        }
        return result;
    }
}
