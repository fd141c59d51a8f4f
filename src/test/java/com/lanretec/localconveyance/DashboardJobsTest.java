/*
 * Drives the Dashboard activity under Robolectric after a login through LoginActivity against the
 * local ClaimsServer, and checks what it shows, stores and starts. Each test begins in setUp,
 * which restarts the server with its seed state and grants permissions, so a change to server
 * state in one test (clearing claims, for example) does not reach the next. Most tests call
 * dashboard(), which logs in and builds the activity through setup(). They then poll with
 * JobSupport.waitFor, because the Dashboard's requests run off the main thread and post their
 * results to the main looper. Assertions read chart data, toasts, started intents, shared
 * preferences, files on external storage and database tables.
 */
package com.lanretec.localconveyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.helper.AppUtil;
import app.ui.addconveyance.ConveyanceDao;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.lanretec.localconveyance.verticle.common.login.LoginActivity;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;
import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyanceSwipe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lc.stub.ClaimsServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Dashboard's summary tabs, policy refresh, bottom bar and log out, after a real login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardJobsTest {

    /**
     * Runs before every test, so each test sees a freshly started server and the camera and
     * storage permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        JobSupport.startHost();
    }

    /**
     * Logs in through the real login screen, which leaves a session token stored, and drives the
     * Dashboard through setup(). The summary request that resume triggers may still be in flight
     * when this returns.
     */
    private static Dashboard dashboard() {
        return Robolectric.buildActivity(Dashboard.class, JobSupport.logIn("asha", "Asha@123")).setup().get();
    }

    /**
     * The chart views may not resolve right after setup, so the main looper is idled until the id
     * is found. The second findViewById then returns the view the condition saw.
     */
    private static PieChart chart(Dashboard d, int id) {
        JobSupport.waitFor("the summary charts", () -> d.findViewById(id) != null);
        return d.findViewById(id);
    }

    /**
     * Collects the y value of every entry in the chart's single data set, in order, so slices can
     * be compared with a List<Float>. With no entries it yields an empty list.
     */
    private static List<Float> values(PieChart chart) {
        List<Float> values = new ArrayList<>();
        for (Entry e : chart.getData().getDataSet().getYVals()) {
            values.add(e.getVal());
        }
        return values;
    }

    /**
     * PieChart keeps its centre text in a private field named centerText. Reading that field by
     * reflection shows exactly what was set, including null when nothing was set.
     */
    private static String centerText(PieChart chart) {
        return ReflectionHelpers.getField(chart, "centerText");
    }

    /** Presses a button of the latest dialog after checking its message. */
    private static void answerDialog(String message, int which) {
        // Assumes the latest dialog is an AlertDialog; any other dialog type fails the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // which is one of the DialogInterface.BUTTON_* constants, such as BUTTON_POSITIVE.
        dialog.getButton(which).performClick();
    }

    private static void tap(Activity a, int tabId) {
        a.findViewById(tabId).performClick();
    }

    /**
     * Opens the app's preferences file by name with mode 0 (private); the logout test expects this
     * store to be emptied.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("smartgaadi", 0);
    }

    /** Both tabs chart the seeded user's figures as the server counted them. */
    @Test
    public void summaryTabsChartTheServersFigures() throws Exception {
        Dashboard d = dashboard();
        PieChart amounts = chart(d, R.id.amountSummaryChart);
        PieChart counts = chart(d, R.id.totalSummaryChart);
        TabLayout tabs = d.findViewById(R.id.tabs);
        assertEquals("LC Amount Summary", tabs.getTabAt(0).getText().toString());
        assertEquals("LC Summary", tabs.getTabAt(1).getText().toString());
        // seed.json: pending 155, approved/partially approved 260+250, settled 240, rejected 150 of 1130 claimed
        assertEquals(List.of("Pending Approval", "Pending Settlement", "Settled", "Rejected"), amounts.getData().getXVals());
        // The second slice is 510 because approved 260 and partially approved 250 are summed into
        // Pending Settlement. The four slices add up to 1055, not the 1130 in the centre text, so
        // that total is not the sum of the slices.
        assertEquals(List.of(155f, 510f, 240f, 150f), values(amounts));
        assertEquals("Total Claimed\n( 1130.0 )", centerText(amounts));
        assertEquals(List.of("Pending Approval", "Approved", "Partially Approved", "Rejected"), counts.getData().getXVals());
        // The count chart has exactly one claim in each of its four statuses.
        assertEquals(List.of(1f, 1f, 1f, 1f), values(counts));
        assertEquals("Lc Summary", centerText(counts));
        // The progress bar must be hidden once both charts are filled.
        assertEquals(View.GONE, d.findViewById(R.id.dashboardProgressBar).getVisibility());
        JobSupport.screenshot(d, "dashboard-lc-amount-summary");
        // Selects the second tab before the next screenshot so the capture shows the count chart.
        tabs.getTabAt(1).select();
        JobSupport.screenshot(d, "dashboard-lc-summary");
    }

    /** The refresh button stores the server's mot and purpose arrays, even while the summary still loads. */
    @Test
    public void refreshStoresThePolicy() throws Exception {
        // Built step by step instead of with setup(), so the refresh can be tapped before the
        // activity is visible and while the summary request sent on resume is still pending.
        ActivityController<Dashboard> started = Robolectric.buildActivity(Dashboard.class,
                JobSupport.logIn("asha", "Asha@123")).create().start().resume();
        Dashboard d = started.get();
        // Before the refresh, nothing is stored under mot.
        assertEquals("", AppUtil.readSharedPref(d, "mot"));
        d.findViewById(R.id.refreshFab).performClick(); // the summary asked for on resume is still on its way
        started.visible();
        JobSupport.waitForToast("Successfully updated");
        // Both sides are serialised before comparing: the preference holds the JSON text of the
        // server's mot array, and parsing it then writing it back must match that array exactly.
        assertEquals(ClaimsServer.state().mot.toString(), new JSONArray(AppUtil.readSharedPref(d, "mot")).toString());
        assertEquals(ClaimsServer.state().purpose.toString(), new JSONArray(AppUtil.readSharedPref(d, "purpose")).toString());
        // The summary still arrives and charts the same figures, so the refresh and the summary
        // request do not disturb each other.
        assertEquals(List.of(155f, 510f, 240f, 150f), values(chart(d, R.id.amountSummaryChart)));
        assertEquals(View.GONE, d.findViewById(R.id.dashboardProgressBar).getVisibility());
    }

    /** No policy stops every tab; once refreshed, Add, Saved and My open their screens. */
    @Test
    public void bottomBarOpensTheScreensOncePolicyIsLoaded() throws Exception {
        Dashboard d = dashboard();
        chart(d, R.id.amountSummaryChart);
        // Before any refresh there is no policy, so the tab only shows a toast and starts no
        // activity.
        tap(d, R.id.tab_add_conveyance);
        assertEquals("please refresh to load Policy.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());

        d.findViewById(R.id.refreshFab).performClick();
        JobSupport.waitForToast("Successfully updated");
        tap(d, R.id.tab_add_conveyance); // tapped again: the reselect listener
        Intent add = shadowOf(d).getNextStartedActivity();
        assertEquals(AddConveyanceActivity.class.getName(), add.getComponent().getClassName());
        // The Add screen is opened in insert mode, as the insertOrUpdate extra says.
        assertEquals("insert", add.getStringExtra("insertOrUpdate"));
        tap(d, R.id.tab_saved_conveyance);
        assertEquals(SavedConveyanceSwipe.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        tap(d, R.id.tab_my_conveyance);
        // Waited for rather than read at once, since this start can come later than the tap. Its
        // serializable list extra must hold one entry per claim the server has.
        Intent my = JobSupport.nextStarted(d);
        assertEquals(MyConveyancesActivity.class.getName(), my.getComponent().getClassName());
        assertEquals(ClaimsServer.state().claims.size(), ((List<?>) my.getSerializableExtra("listConveyanceArrayList")).size());
    }

    /** With a permission taken back, a tab opens the app's settings page instead. */
    @Test
    public void bottomBarOpensAppSettingsWithoutPermissions() throws Exception {
        Dashboard d = dashboard();
        // Taking back only CAMERA after the Dashboard is up is enough to send the tab to the
        // settings page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        tap(d, R.id.tab_saved_conveyance);
        // The settings page is started for a result, so its intent comes from the for-result
        // queue. Its data URI names this app's package.
        Intent settings = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lanretec.localconveyance", settings.getDataString());
    }

    /** Log out clears the preferences and bill files and shows the login screen. */
    @Test
    public void logoutClearsEverythingAndShowsLogin() throws Exception {
        Dashboard d = dashboard();
        // Creates a bill file under the external-storage bills folder, which logout must delete.
        File bill = new File(Environment.getExternalStorageDirectory(), "LocalConveyances/bills/1234.jpg");
        bill.getParentFile().mkdirs();
        assertTrue(bill.createNewFile());
        shadowOf(d).clickMenuItem(R.id.action_logout);
        // Logout asks for confirmation first; pressing the positive button carries it out.
        answerDialog("Do you really want to logout?", DialogInterface.BUTTON_POSITIVE);
        Intent next = JobSupport.nextStarted(d);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Every preference is wiped, not just the token.
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(bill.exists());
    }

    /** Saved or failed rows bring the data-loss warning first; continuing empties both tables. */
    @Test
    public void logoutWithSavedRowsWarnsFirst() throws Exception {
        Dashboard d = dashboard();
        // Writes one saved conveyance and one failed submission straight through the DAO, so
        // logout finds both kinds of row.
        ConveyanceDao dao = new ConveyanceDao(d);
        dao.open();
        dao.insertConveyance(new String[]{"E1001", "", "12/11/2026", "10:00 AM", "Hawa Mahal", "Jaipur Junction",
                "2", "3,9", "", "60", "", "", "1"});
        // The failedSubmission row is inserted with raw SQL and a bound parameter.
        dao.database.execSQL("INSERT INTO failedSubmission (lcId) VALUES (?)", new Object[]{"106"});
        // Closes the DAO's helper before logout; dao.open() further down reopens it to count rows.
        dao.dbHelper.close();

        shadowOf(d).clickMenuItem(R.id.action_logout);
        answerDialog("Do you really want to logout?", DialogInterface.BUTTON_POSITIVE);
        // The warning is a second dialog. Waiting for it to show, and finding that no activity has
        // started, shows that logout pauses on it.
        JobSupport.waitFor("the warning", () -> ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(d).getNextStartedActivity());
        answerDialog("You will lose all the saved data, do you want to continue?", DialogInterface.BUTTON_POSITIVE);
        JobSupport.nextStarted(d);
        dao.open();
        // Both tables are emptied, not dropped: queryNumEntries still finds them and counts zero
        // rows.
        assertEquals(0, DatabaseUtils.queryNumEntries(dao.database, "addConveyance"));
        assertEquals(0, DatabaseUtils.queryNumEntries(dao.database, "failedSubmission"));
        dao.dbHelper.close();
    }

    /** With no submitted claim: both arrays come back empty and the charts have no slices. */
    @Test
    public void emptySummaryGivesEmptyCharts() throws Exception {
        // Clearing the server's claims before login makes the summary come back with empty arrays.
        ClaimsServer.state().claims.clear();
        Dashboard d = dashboard();
        PieChart amounts = chart(d, R.id.amountSummaryChart);
        assertTrue(values(amounts).isEmpty());
        // With no figures, no centre text is set, so the field stays null.
        assertNull(centerText(amounts));
        assertTrue(values(chart(d, R.id.totalSummaryChart)).isEmpty());
        // An empty summary is not an error, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** RequestTask: another status shows the server's text; no answer at all the generic error. */
    @Test
    public void requestErrorsAreShown() throws Exception {
        // Logs in first and only then restarts the server, so the Dashboard carries a token the
        // restarted server does not know.
        Intent intent = JobSupport.logIn("asha", "Asha@123");
        ClaimsServer.start(); // the server forgets its sessions: the stored token is refused
        Dashboard d = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
        JobSupport.waitForToast("Unauthorised access, please login again.");
        // With the server stopped, the refresh gets no answer at all. That gives the generic
        // message and stores no policy.
        ClaimsServer.stop();
        d.findViewById(R.id.refreshFab).performClick();
        JobSupport.waitForToast("Unexpected error occur, please try again.");
        assertEquals("", AppUtil.readSharedPref(d, "mot"));
    }
}
