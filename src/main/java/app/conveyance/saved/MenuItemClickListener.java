package app.conveyance.saved;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Popup menu item handler that forwards the item id and row position to handleMenuAction.
 */
public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener{

    public final ConveyanceMenuClickListener menuHandler;
    public final int position;

    public MenuItemClickListener(ConveyanceMenuClickListener m, int p){
        menuHandler = m;
        position = p;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        SavedConveyancesFragment.handleMenuAction(menuHandler.fragment, id, position);
        // Returning true marks the click as handled.
        return true;
    }
}
