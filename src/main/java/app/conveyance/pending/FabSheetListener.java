/*
 * Holds the activity this listener was built for in a public final field, fixed by the
 * constructor. Because no sheet event is overridden, registering it leaves how the sheet shows and
 * hides unchanged.
 */
package app.conveyance.pending;

import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;

/**
 * Event listener of MyConveyancesActivity's FAB sheet. It keeps the activity but overrides none of
 * the sheet events, so showing and hiding the sheet take the library's default (no-op) callbacks.
 */
public class FabSheetListener extends MaterialSheetFabEventListener {

    public final MyConveyancesActivity activity;

    public FabSheetListener(MyConveyancesActivity activity) {
        this.activity = activity;
    }
}
