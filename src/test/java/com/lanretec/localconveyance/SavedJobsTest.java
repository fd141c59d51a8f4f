/*
 * Drives the saved-conveyance flow end to end under Robolectric against the ClaimsServer stub.
 * Rows are inserted straight into the addConveyance table the way the add screen would insert
 * them. The Dashboard, SavedConveyanceSwipe with its two fragments, BackgroundService and
 * SyncService are then exercised. Results are checked in views, toasts, the local tables and the
 * server's ClaimsState. The helpers find popup items across window roots, read single cells with
 * raw SQL and run intent services by hand, because the test plays the system's part of starting
 * them. Each service run has its timer cancelled so no pass outlives its test.
 */
package com.lanretec.localconveyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.conveyance.saved.InProgressFragment;
import app.conveyance.saved.SavedConveyancesFragment;
import app.conveyance.saved.SubmissionCompletedReceiver;
import app.service.SyncService;
import app.storage.ConveyanceDatabaseHelper;
import app.ui.addconveyance.ConveyanceDao;
import app.util.MapConstants;

import com.lanretec.localconveyance.verticle.common.backgroundservice.BackgroundService;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyanceSwipe;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lc.stub.ClaimsServer;
import lc.stub.ClaimsState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The saved list, submit, retry; then markSubmitted, the In-Progress groups and the upload's branches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SavedJobsTest.Scanner.class)
public class SavedJobsTest {

    /** The media scanner's part: the file is reported scanned, with its file Uri, on the main thread. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        /**
         * Only paths[0] is reported, posted to the main looper, so the callback runs when a test
         * idles that looper and a caller scanning several files hears back once.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0]))));
        }
    }

    /**
     * Fixed place texts used as the from and to of saved trips; the submit test matches them
     * exactly in the server's trip fields.
     */
    private static final String HAWA_MAHAL = "Hawa Mahal, Badi Choupad, Jaipur, Rajasthan, India";
    private static final String JUNCTION = "Jaipur Junction, Gopalbari, Jaipur, Rajasthan, India";
    private static final String AMBER_FORT = "Amber Fort, Devisinghpura, Amer, Jaipur, Rajasthan, India";

    private Application app;
    /**
     * Shadow of the application, used to read the services the app asked to start or stop and the
     * receivers it has registered.
     */
    private ShadowApplication host;

    @Before
    public void setUp() throws Exception {
        JobSupport.startHost();
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(app);
        MapConstants.enabled = false;  // as in a fresh process: no submission running
    }

    /** Logs in, loads the policy on the Dashboard and returns it. */
    private Dashboard dashboard() {
        // logIn gives the intent the Dashboard starts with; waiting for the refresh toast makes
        // sure the refresh has finished before any screen is opened from it.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, JobSupport.logIn("asha", "Asha@123")).setup().get();
        dashboard.findViewById(R.id.refreshFab).performClick();
        JobSupport.waitForToast("Successfully updated");
        return dashboard;
    }

    /** A real bill image under the app's external files dir; its file:// uri. */
    private String bill(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        // Files.copy without REPLACE_EXISTING throws if the target already exists, so each name
        // can be used once per test; the tests use bill1.png and picked.png.
        Files.copy(new File("stubs/server/seed-bill.png").toPath(), file.toPath());
        return Uri.fromFile(file).toString();
    }

    /** Saves a row as AddConveyanceActivity does: mode and purpose ids, itemStatus 1. */
    private void saveRow(String from, String to, String mode, String purpose, String km, String amount, String billUri, String billName) {
        ConveyanceDao dao = new ConveyanceDao(app);
        dao.open();
        // Values in the order insertConveyance expects: two empty leading values, date, time,
        // from, to, mode id, distance, a fixed "lts", amount, bill uri, bill name, and the purpose
        // id last.
        dao.insertConveyance(new String[]{"", "", "12/3/2024", "10:30", from, to, mode, km, "lts", amount,
                billUri, billName, purpose});
        dao.database.close();
    }

    /** Train trip with a bill (row 1), Auto trip without (row 2); the bill's uri. */
    private String saveTwoRows() throws Exception {
        String uri = bill("bill1.png");
        // Mode 6 shows the Train icon, and purpose 14 comes back as purposeId in the submit test;
        // the comma distance "4,2 km" is uploaded as "4,2".
        saveRow(HAWA_MAHAL, JUNCTION, "6", "14", "4,2 km", "120", uri, "bill1.png");
        saveRow(JUNCTION, AMBER_FORT, "2", "11", "11,5 km", "250", "", "");
        return uri;
    }

    /** The first cell the query gives, or null. */
    private String query(String sql) {
        ConveyanceDao dao = new ConveyanceDao(app);
        dao.open();
        try (Cursor c = dao.database.rawQuery(sql, null)) {
            // Only column 0 of the first row is read, so aggregates such as count(*) or
            // group_concat come back as one string, and an empty result gives null, which tests
            // use to show a row is gone.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // Closing through dbHelper in finally releases the connection even when the query
            // throws.
            dao.dbHelper.close();
        }
    }

    /** The Saved screen opened from the Dashboard's bottom bar. */
    private static SavedConveyanceSwipe openSaved(Dashboard dashboard) {
        dashboard.findViewById(R.id.tab_saved_conveyance).performClick();
        // The tab click only asks for the activity; nextStarted yields the intent the Dashboard
        // sent, and the screen is built from that same intent.
        return Robolectric.buildActivity(SavedConveyanceSwipe.class, JobSupport.nextStarted(dashboard)).setup().get();
    }

    private static <T extends Fragment> T fragment(SavedConveyanceSwipe swipe, Class<T> cls) {
        for (Fragment f : swipe.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static View row(SavedConveyanceSwipe swipe, int position) {
        // Idling first lets queued adapter changes lay the list out; otherwise the view holder for
        // a new or moved position can be null and itemView fails.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = swipe.findViewById(R.id.savedConveyancesRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(SavedConveyanceSwipe swipe) {
        return ((RecyclerView) swipe.findViewById(R.id.savedConveyancesRecyclerView)).getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row's menu button and then the popup's item with this title. */
    private static void menu(SavedConveyanceSwipe swipe, int position, String title) {
        row(swipe, position).findViewById(R.id.addConveyanceMenuImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup opens in its own window rather than under the activity, so every root
        // registered with WindowManagerGlobal is searched for a ListView whose item's first
        // TextView has the title.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = find(windows.getRootView(name), ListView.class);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (title.equals(find(list.getChildAt(i), TextView.class).getText().toString())) {
                    list.performItemClick(list.getChildAt(i), i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Searches depth-first, parent before children, and the first match wins, so in a popup item
     * the first TextView found is taken as its title.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses a button of the latest AlertDialog. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs what the click posted, such as a following dialog or an activity start that
        // the caller reads next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedListShowsSelectsEditsUploadsDeletesAndShowsBills() throws Exception {
        // The row saved below stores 6 as both its mode and its purpose, so the edit screen must
        // look the two up in separate lists: Train for the mode and Training for the purpose.
        synchronized (ClaimsServer.state()) {
            ClaimsServer.state().purpose.getJSONObject(3).put("id", "6");  // Training shares Train's id
        }
        Dashboard dashboard = dashboard();
        saveRow(HAWA_MAHAL, JUNCTION, "6", "6", "4,2 km", "120", bill("bill1.png"), "bill1.png");
        saveRow(JUNCTION, AMBER_FORT, "2", "11", "11,5 km", "250", "", "");
        SavedConveyanceSwipe swipe = openSaved(dashboard);

        View first = row(swipe, 0);
        // The checkbox text joins date and time with " At ", the amount gets "/-", and the bill
        // name gets an "Image-" prefix.
        assertEquals("12/3/2024 At 10:30", text(first, R.id.addConveyancesCheckBox));
        assertEquals(HAWA_MAHAL, text(first, R.id.addConveyanceFromLocationTextView));
        assertEquals("4,2 km", text(first, R.id.addConveyanceKilometersTextView));
        assertEquals("120/-", text(first, R.id.addConveyanceAmountTextView));
        assertEquals("Image-bill1.png", text(first, R.id.addConveyanceImageNameTextView));
        ImageView icon = first.findViewById(R.id.addConveyanceTransportImageView);
        // Mode id 6 selects ic_train; the shadow reports which resource the drawable was created
        // from.
        assertEquals(R.drawable.ic_train, shadowOf(icon.getDrawable()).getCreatedFromResId());
        JobSupport.screenshot(swipe, "saved-list");

        // Select all toggles: the first click checks every row and the second clears them, checked
        // on different rows to cover both.
        swipe.findViewById(R.id.selectAllFab).performClick();
        assertTrue(((CheckBox) row(swipe, 1).findViewById(R.id.addConveyancesCheckBox)).isChecked());
        swipe.findViewById(R.id.selectAllFab).performClick();
        assertFalse(((CheckBox) row(swipe, 0).findViewById(R.id.addConveyancesCheckBox)).isChecked());

        // the bill opens in ImageDialog
        row(swipe, 0).findViewById(R.id.addConveyanceImageNameTextView).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) image.findViewById(R.id.billImageView)).getDrawable());
        image.dismiss();

        // edit: the add screen in update mode, prefilled; Save updates the row
        menu(swipe, 0, "Edit");
        AddConveyanceActivity add = Robolectric.buildActivity(AddConveyanceActivity.class,
                shadowOf(swipe).getNextStartedActivity()).setup().get();
        assertEquals(HAWA_MAHAL, text(add.findViewById(android.R.id.content), R.id.addConveyanceFromLocationEditText));
        assertTrue(((CheckBox) add.findViewById(R.id.addConveyanceTrainCheckBox)).isChecked());
        assertEquals("Training", add.purposeSpinner.getText().toString());
        ((EditText) add.findViewById(R.id.addConveyanceActualAmountEditText)).setText("180");
        // Only the amount changed, from 120 to 180, and the row keeps columnId 1, so Save updated
        // the row in place instead of adding one.
        add.findViewById(R.id.addConveyanceSaveButton).performClick();
        JobSupport.waitForToast("Successfully updated.");
        assertEquals("180", query("SELECT amount FROM addConveyance WHERE columnId = 1"));

        // upload bill from the gallery for the row without one
        menu(swipe, 1, "Upload bill");
        // The positive button of the source dialog leads to the gallery picker, an
        // ACTION_GET_CONTENT intent.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent pick = shadowOf(swipe).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result is delivered by hand, with a file uri to a fresh copy of the seed
        // bill.
        shadowOf(swipe).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(bill("picked.png"))));
        // Polled until row 2's billImage holds a file: uri, rather than asserted right after
        // receiveResult.
        JobSupport.waitFor("the row's bill", () -> query("SELECT billImage FROM addConveyance WHERE columnId = 2").startsWith("file:"));
        String name = query("SELECT billImageName FROM addConveyance WHERE columnId = 2");
        // The stored name is digits plus .jpg whatever the picked file was called, and the list
        // shows it with the Image- prefix.
        assertTrue(name.matches("\\d+\\.jpg"));
        assertEquals("Image-" + name, text(row(swipe, 1), R.id.addConveyanceImageNameTextView));

        // delete asks first, then removes the row from list and table; a tap on a row before the
        // list is laid out again does nothing
        View kept = row(swipe, 0);
        menu(swipe, 1, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs at most five queued tasks, one at a time, stopping as soon as the delete toast is
        // shown; at that point the row is gone but the list has not been laid out again when the
        // tap below comes.
        for (int i = 0; i < 5 && !"Deleted successfully.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        kept.findViewById(R.id.addConveyanceImageNameTextView).performClick();
        // The latest dialog is still the same one, so the tap on the stale row opened no image
        // dialog.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        JobSupport.waitForToast("Deleted successfully.");
        // One row is left in both the adapter and the table.
        assertEquals(1, rows(swipe));
        assertEquals("1", query("SELECT count(*) FROM addConveyance"));
    }

    /** The last start the app asked for of this service (the system's part is to start it). */
    private Intent started(Class<?> service) {
        // Drains every start the app asked for and keeps the last one for this class, so a later
        // call sees only starts made after this one.
        Intent intent = null;
        for (Intent i; (i = host.getNextStartedService()) != null; ) {
            intent = i.getComponent().getClassName().equals(service.getName()) ? i : intent;
        }
        assertNotNull(service.getSimpleName() + " started", intent);
        return intent;
    }

    private static BackgroundService runBackgroundService(Intent intent) {
        // create() alone does not run the work, so onHandleIntent is called directly on the test
        // thread; the service is returned so its timer can be cancelled.
        BackgroundService service = Robolectric.buildIntentService(BackgroundService.class, intent).create().get();
        service.onHandleIntent(intent);
        return service;
    }

    @Test
    public void submitMarksRowsUploadsThemAndSetsTheLcStatus() throws Exception {
        Dashboard dashboard = dashboard();
        String uri = saveTwoRows();
        dashboard.findViewById(R.id.tab_saved_conveyance).performClick();
        ActivityController<SavedConveyanceSwipe> saved = Robolectric.buildActivity(SavedConveyanceSwipe.class,
                JobSupport.nextStarted(dashboard)).setup();
        SavedConveyanceSwipe swipe = saved.get();

        swipe.findViewById(R.id.savedConveyanceSubmitImageButton).performClick();
        // Submitting with nothing selected only shows a toast and moves no row.
        JobSupport.waitForToast("Select atleast one record to submit.");

        swipe.findViewById(R.id.selectAllFab).performClick();
        swipe.findViewById(R.id.savedConveyanceSubmitImageButton).performClick();
        JobSupport.waitForToast("Submission in progress.");
        assertEquals("All records moved to In-Progress",
                text(fragment(swipe, SavedConveyancesFragment.class).getView(), R.id.noConveyanceTextView));
        // Both rows move to itemStatus 2 under one lcId; a count of 2 for that lcId shows they
        // share it.
        String lcId = query("SELECT lcId FROM addConveyance WHERE itemStatus = '2'");
        assertEquals("2", query("SELECT count(*) FROM addConveyance WHERE itemStatus = '2' AND lcId = '" + lcId + "'"));
        ClaimsState.Claim claim = ClaimsServer.state().claims.get(lcId);  // opened by getLCId
        // The claim is open but not yet submitted; the service run below sets its status.
        assertEquals(ClaimsState.NOT_SUBMITTED, claim.status);

        // the In-Progress tab lists them under their LC
        ((TabLayout) swipe.findViewById(R.id.tabLayout)).getTabAt(1).select();
        InProgressFragment inProgress = fragment(swipe, InProgressFragment.class);
        // Group headers are "Lc-No. : " followed by the lcId, with one child per trip.
        assertEquals("Lc-No. : " + lcId, inProgress.adapter.getGroup(0));
        assertEquals(2, inProgress.adapter.getChildrenCount(0));
        inProgress.listView.expandGroup(0);
        JobSupport.screenshot(swipe, "in-progress");
        View billed = inProgress.adapter.getChildView(0, 0, false, null, inProgress.listView);
        assertEquals(View.VISIBLE, billed.findViewById(R.id.addConveyanceImageNameTextView).getVisibility());
        // Passing the billed row's view as convertView checks that the adapter hides the bill name
        // for a row without one, instead of keeping the visibility left by the earlier row.
        View reused = inProgress.adapter.getChildView(0, 1, true, billed, inProgress.listView);  // a row handed back for reuse
        assertEquals(View.GONE, reused.findViewById(R.id.addConveyanceImageNameTextView).getVisibility());

        // the user leaves and comes back while the submission waits: the new screen hears it, the old one no more
        saved.pause().stop().destroy();
        swipe = openSaved(dashboard);
        SavedConveyancesFragment reopened = fragment(swipe, SavedConveyancesFragment.class);
        inProgress = fragment(swipe, InProgressFragment.class);
        List<SavedConveyancesFragment> listening = new ArrayList<>();
        // Collects the fragment of every registered SubmissionCompletedReceiver; only the reopened
        // screen's fragment may be there, so the destroyed screen unregistered and the new one
        // registered.
        for (ShadowApplication.Wrapper w : host.getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof SubmissionCompletedReceiver) {
                listening.add(((SubmissionCompletedReceiver) w.broadcastReceiver).fragment);
            }
        }
        assertEquals(List.of(reopened), listening);

        // the system starts the service: rows uploaded one by one, removed, the LC's status set
        BackgroundService service = runBackgroundService(started(BackgroundService.class));
        try {
            JobSupport.waitForToast("Submission completed.");
            JobSupport.waitFor("the LC's status", () -> claim.status.equals("Pending"));
            assertEquals(2, claim.trips.size());
            ClaimsState.Trip trip = claim.trips.get(0);
            // Trip fields in the order from, to, motId, distance, claimedAmt, purposeId and
            // billStatus: the distance loses " km", and the billed row goes out with billStatus Y
            // and its image bytes.
            assertEquals(HAWA_MAHAL + "|" + JUNCTION + "|6|4,2|120|14|Y",
                    String.join("|", trip.fromLocation, trip.toLocation, trip.motId, trip.distance, trip.claimedAmt, trip.purposeId, trip.billStatus));
            assertTrue(trip.bill.length > 0);
            assertEquals("N", claim.trips.get(1).billStatus);
            assertEquals("0", query("SELECT count(*) FROM addConveyance"));
            // The bill file copied by bill() is deleted once its row is uploaded.
            assertFalse(new File(Uri.parse(uri).getPath()).exists());
            assertEquals("No records found", text(inProgress.getView(), R.id.noConveyanceTextView));
        } finally {
            // Cancelled in finally so the service's timer stops even after a failed assertion and
            // does not run into later tests.
            service.timer.cancel();
        }
    }

    /** A failedSubmission row as BackgroundService's StatusUpdateTask writes it. */
    private void failedSubmission(String lcId) {
        // Written straight through the helper, so the rows exist before the Dashboard starts and
        // looks for them.
        ConveyanceDatabaseHelper helper = new ConveyanceDatabaseHelper(app);
        ContentValues values = new ContentValues();
        values.put("lcId", lcId);
        values.put("itemStatus", "3");
        helper.getWritableDatabase().insert("failedSubmission", null, values);
        helper.close();
    }

    @Test
    public void dashboardStartRetriesTheStatusOfFailedSubmissions() throws Exception {
        failedSubmission("999");  // an lcId the server refuses
        failedSubmission("105");
        // LC 105 is set back to NOT_SUBMITTED, so a later change to Pending proves the retry
        // reached the server.
        ClaimsServer.state().claims.get("105").status = ClaimsState.NOT_SUBMITTED;
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, JobSupport.logIn("asha", "Asha@123")).setup().get();

        // The Dashboard only asks for SyncService; the test then runs its onHandleIntent itself on
        // the test thread.
        Intent sync = started(SyncService.class);
        Robolectric.buildIntentService(SyncService.class, sync).create().get().onHandleIntent(sync);

        // CompletionReceiver hears "completed": it stops BackgroundService and unregisters itself
        JobSupport.waitFor("BackgroundService stopped", () -> {
            Intent stopped = host.getNextStoppedService();
            return stopped != null && stopped.getComponent().getClassName().equals(BackgroundService.class.getName());
        });
        // After handling completion, the Dashboard's completionReceiver must be absent from the
        // registered receivers.
        for (ShadowApplication.Wrapper w : host.getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver == dashboard.completionReceiver);
        }
        // each stored lcId's status is asked again; the row of the refused one is dropped
        JobSupport.waitFor("LC 105 pending", () -> ClaimsServer.state().claims.get("105").status.equals("Pending"));
        // A null result means no failedSubmission row for 999 remains, and group_concat then shows
        // that only 105 is kept.
        JobSupport.waitFor("the refused lcId's row dropped", () -> query("SELECT lcId FROM failedSubmission WHERE lcId = '999'") == null);
        assertEquals("105", query("SELECT group_concat(lcId) FROM failedSubmission"));
    }

    /** Marks these pending rows (positions among the pending ones) submitted under lcId, as submitSelected does. */
    private ArrayList<SavedConveyancesPOJO> mark(String lcId, int... positions) {
        ConveyanceDao dao = new ConveyanceDao(app);
        dao.open();
        // Positions index the pending rows as they stand at this call, so rows marked by an
        // earlier call shift the rest down.
        ArrayList<SavedConveyancesPOJO> pending = dao.getPendingConveyances(), selected = new ArrayList<>();
        for (int p : positions) {
            selected.add(pending.get(p));
        }
        ArrayList<SavedConveyancesPOJO> marked = dao.markSubmitted(selected, lcId);
        dao.dbHelper.close();
        return marked;
    }

    @Test
    public void markSubmittedMatchesTheSelectedRowsAndInProgressGroupsThemByLc() {
        for (int i = 1; i <= 4; i++) {
            saveRow("From " + i, "To " + i, "1", "11", i + " km", "10" + i, "", "");
        }
        // Row 1 goes to LC 7, leaving rows 2, 3 and 4 pending, so positions 0 and 2 pick rows 2
        // and 4.
        mark("7", 0);
        ArrayList<SavedConveyancesPOJO> marked = mark("9", 0, 2);  // rows 2 and 4; row 1 already has an lcId
        assertEquals("[2, 4]", marked.stream().map(r -> r.columnId).collect(Collectors.toList()).toString());
        // Row 3 appears with an empty lcId: a NULL lcId would make its whole concatenation NULL
        // and group_concat would drop it. So all four rows are listed, with pending row 3 still at
        // itemStatus 1.
        assertEquals("1:2:7|2:2:9|3:1:|4:2:9",
                query("SELECT group_concat(columnId || ':' || itemStatus || ':' || lcId, '|') FROM addConveyance"));

        // Built without an intent, the screen still lists only row 3 as saved.
        SavedConveyanceSwipe swipe = Robolectric.buildActivity(SavedConveyanceSwipe.class).setup().get();
        assertEquals(1, rows(swipe));
        ((TabLayout) swipe.findViewById(R.id.tabLayout)).getTabAt(1).select();
        InProgressFragment inProgress = fragment(swipe, InProgressFragment.class);
        assertEquals(2, inProgress.adapter.getGroupCount());
        assertEquals("Lc-No. : 7", inProgress.adapter.getGroup(0));
        assertEquals(1, inProgress.adapter.getChildrenCount(0));
        assertEquals("Lc-No. : 9", inProgress.adapter.getGroup(1));
        // Group 1 is LC 9 and its second child is row 4, so within a group the children keep the
        // table's order.
        assertEquals("From 4", ((SavedConveyancesPOJO) inProgress.adapter.getChild(1, 1)).fromAddress);
    }

    /** One pass of BackgroundService; its timer is stopped after the pass in flight. */
    private void pass() {
        // The timer is cancelled right after onHandleIntent, so no further pass is scheduled and
        // the wait covers only the pass already started, signalled by finished.
        BackgroundService service = runBackgroundService(new Intent(app, BackgroundService.class));
        service.timer.cancel();
        JobSupport.waitFor("the pass in flight", () -> service.finished);
    }

    @Test
    public void uploadRemovesTheRowOn200AndLeavesItAt3OtherwiseAndAFailedStatusIsStored() throws Exception {
        JobSupport.logIn("asha", "Asha@123");
        saveRow(HAWA_MAHAL, JUNCTION, "1", "11", "4,2 km", "120", "", "");
        saveRow(JUNCTION, AMBER_FORT, "2", "12", "11,5 km", "250", "", "");
        mark("999", 0);  // an lcId the server does not know
        mark("105", 0);
        // The trip count before the pass, so the check below proves exactly one trip was added.
        int trips = ClaimsServer.state().claims.get("105").trips.size();

        pass();
        assertEquals("3", query("SELECT itemStatus FROM addConveyance WHERE columnId = 1"));  // 400
        assertNull(query("SELECT itemStatus FROM addConveyance WHERE columnId = 2"));  // 200: removed
        assertEquals(trips + 1, ClaimsServer.state().claims.get("105").trips.size());
        // LC 999's status (sent when the rows of LC 105 begin) is refused: kept for SyncService
        JobSupport.waitFor("a failedSubmission row", () -> query("SELECT lcId FROM failedSubmission") != null);
        assertEquals("999", query("SELECT group_concat(lcId) FROM failedSubmission"));

        saveRow(AMBER_FORT, HAWA_MAHAL, "3", "13", "9 km", "90", "", "");
        mark("105", 0);
        // With the server stopped the upload throws, and the new row is left at itemStatus 3, just
        // like a refused one.
        ClaimsServer.stop();
        pass();  // the upload throws: no server
        assertEquals("3", query("SELECT itemStatus FROM addConveyance WHERE fromAddress = '" + AMBER_FORT + "'"));
    }
}
