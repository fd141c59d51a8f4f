package app.conveyance.saved;

import a.b.g.h.Da;

import android.view.MenuItem;

/**
 * Popup menu item handler that forwards the item id and row position to performMenuAction.
 */
public class MenuItemClickListener implements Da.b_2{

    public final ConveyanceMenuClickListener menuHandler;
    public final int position;

    public MenuItemClickListener(ConveyanceMenuClickListener m, int p){
        menuHandler = m;
        position = p;
    }

    @Override
    public boolean a(MenuItem item) {
        int id = item.getItemId();
        SavedConveyancesFragment.performMenuAction(menuHandler.fragment, id, position);
        // Returning true marks the click as handled.
        return true;
    }
}
