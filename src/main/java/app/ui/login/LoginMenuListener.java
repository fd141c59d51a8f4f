/*
 * Handles a pick from the organisation popup menu. The item's title is stored as the selected
 * organisation id and shown in the organisation field. The password and login-button layouts are
 * then made visible.
 */
package app.ui.login;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lanretec.localconveyance.verticle.common.login.LoginActivity;

public class LoginMenuListener implements PopupMenu.OnMenuItemClickListener
{
    public final LoginActivity activity;

    public LoginMenuListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        LoginActivity.setSelectedOrgId(activity,item.getTitle().toString());
        LoginActivity.getOrganisationEditText(activity).setText(LoginActivity.getSelectedOrgId(activity));
        LoginActivity.getPasswordLayout(activity).setVisibility(View.VISIBLE);
        LoginActivity.getLoginButtonLayout(activity).setVisibility(View.VISIBLE);
        // Returning false tells PopupMenu the click was not consumed.
        return false;
    }
}
