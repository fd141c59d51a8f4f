/*
 * Tab listener for the saved-conveyance pager: selecting any tab moves the pager to that page, and
 * selecting the page at index 1 first refreshes that InProgressFragment's list. The fragment comes
 * from the pager adapter, and its progressDialog field is set up before the refreshList call and
 * cancelled after it.
 */
package app.conveyance.saved;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.TabLayout;

import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyanceSwipe;

/**
 * For the tab at position 1, rebuilds the InProgressFragment list before the page changes.
 */
public class SavedTabSelectedListener implements TabLayout.OnTabSelectedListener 
{

    private final SavedConveyanceSwipe pager;

    public SavedTabSelectedListener(SavedConveyanceSwipe s) 
    {
        pager = s;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) 
    {
        // get the current fragment and refresh the in-progress list
        if (tab.getPosition() == 1)  {
            // instantiateItem returns the fragment the pager adapter holds for page 1, and the
            // cast requires that page to be an InProgressFragment.
            InProgressFragment fragment = (InProgressFragment) SavedConveyanceSwipe.getPagerAdapter(pager).instantiateItem(SavedConveyanceSwipe.getViewPager(pager), tab.getPosition());


            Context context = fragment.context;
            fragment.progressDialog = new ProgressDialog(context);
            fragment.progressDialog.setMessage("Loading..");
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setCanceledOnTouchOutside(false);

            // refreshList runs on this thread before the dialog is cancelled and before the page
            // switches.
            fragment.refreshList();

            fragment.progressDialog.cancel();
        }

        SavedConveyanceSwipe.getViewPager(pager).setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
