/*
 * Posted to the UI thread, tells the fragment's adapter that its whole data set changed, so every
 * visible row is bound again.
 */
package app.conveyance.saved;

class AdapterRefreshTask implements Runnable {

    private final SavedConveyancesFragment fragment;

    AdapterRefreshTask(SavedConveyancesFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        SavedConveyancesFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
