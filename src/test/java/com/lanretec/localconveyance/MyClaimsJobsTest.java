/*
 * Covers the My claims list, the claim details screen and editing one trip of a claim through
 * EditActivity, all against the ClaimsServer's seeded claims. These activities share static
 * fields: Dashboard.lcSummaryList, the lists and reload flag of MyConveyancesActivity, and
 * EditActivity.photo and dateEditText. setUp clears them before every test so one test's data
 * cannot leak into the next. Some tests reach the list as a user would, by logging in, refreshing
 * the policy and tapping My, while others build the list straight from hand-made claims. Every
 * screen a tap starts is built again from the recorded intent, because Robolectric does not launch
 * it by itself, and server answers are awaited through the main looper.
 */
package com.lanretec.localconveyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.LCDetailsActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.MyConveyancesPOJO;
import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My claims, claim details, editing a claim's trip, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SavedJobsTest.Scanner.class)
public class MyClaimsJobsTest {

    /**
     * Static fields survive between tests in the same process, so they are reset here along with
     * the server restart.
     */
    @Before
    public void setUp() throws Exception {
        JobSupport.startHost();
        Dashboard.lcSummaryList = null;
        MyConveyancesActivity.reloadRequired = false;
        MyConveyancesActivity.pendingList = null;
        MyConveyancesActivity.otherList = null;
        EditActivity.photo = null;
    }

    /** Logs asha in, refreshes the policy and taps "My"; returns the list screen it opens. */
    private static ActivityController<MyConveyancesActivity> openMyClaims() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, JobSupport.logIn("asha", "Asha@123"))
                .setup().get();
        // Waits until the Dashboard has set lcSummaryList. Then it waits for the policy refresh,
        // because without a policy the My tab opens nothing.
        JobSupport.waitFor("the summary", () -> Dashboard.lcSummaryList != null);
        dashboard.findViewById(R.id.refreshFab).performClick();
        JobSupport.waitForToast("Successfully updated");
        dashboard.findViewById(R.id.tab_my_conveyance).performClick();
        // Returns the controller rather than the activity, so callers can pause and resume the
        // list later.
        return Robolectric.buildActivity(MyConveyancesActivity.class, JobSupport.nextStarted(dashboard)).setup();
    }

    /** Row i of a list, laid out. */
    private static View row(Activity activity, int listId, int i) {
        // Idling first lets the RecyclerView lay out its rows. getChildAt counts only laid-out
        // rows, so an index past those gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds row i into the first of two holders made ahead, as RecyclerView may; that holder's text at id. */
    private static String boundAhead(Activity activity, int listId, int i, int id) {
        RecyclerView list = activity.findViewById(listId);
        // Makes a second holder before binding the first, as RecyclerView may make holders ahead.
        // The text is then read from the first holder, the one actually bound.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, i);
        return text(first.itemView, id);
    }

    /** "LC number status" of each card a tab shows. */
    private static List<String> cards(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(text(list.getChildAt(i), R.id.lcNumberListLcNoTextView) + " "
                    + text(list.getChildAt(i), R.id.lcNumberListStatusTextView));
        }
        return cards;
    }

    /** Taps a date field of the sheet and sets the date in the picker it shows (month 1-12). */
    private static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        activity.findViewById(fieldId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so month 11 is passed as 10.
        picker.getDatePicker().updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of a list row and returns the details screen the server's answer opens. */
    private static LCDetailsActivity openDetails(Activity list, View tapped) {
        tapped.performClick();
        // The details screen is started only once the server answers, so nextStarted waits for
        // that start before the screen is built from its intent.
        return Robolectric.buildActivity(LCDetailsActivity.class, JobSupport.nextStarted(list)).setup().get();
    }

    @Test
    public void myClaims() {
        MyConveyancesActivity my = openMyClaims().get();
        // Only the Pending claim goes into the first list; the other four statuses share the
        // second list, in the order shown.
        assertEquals(List.of("LC No : LC/JPR01/105 Pending"), cards(my, R.id.myConveyancesPendingRecyclerView));
        assertEquals(List.of("LC No : LC/JPR01/101 Approved", "LC No : LC/JPR01/102 Partially_Approved",
                "LC No : LC/JPR01/103 Rejected", "LC No : LC/JPR01/104 Settled"),
                cards(my, R.id.myConveyancesOthersRecyclerView));
        View rejected = row(my, R.id.myConveyancesOthersRecyclerView, 2);
        // A Rejected card has a red heading, RGB 229, 43, 43.
        assertEquals(Color.rgb(229, 43, 43),
                ((ColorDrawable) rejected.findViewById(R.id.heading_layout).getBackground()).getColor());
        assertEquals("LC No : LC/JPR01/105", boundAhead(my, R.id.myConveyancesPendingRecyclerView, 0, R.id.lcNumberListLcNoTextView));
        assertEquals("LC No : LC/JPR01/103", boundAhead(my, R.id.myConveyancesOthersRecyclerView, 2, R.id.lcNumberListLcNoTextView));

        my.findViewById(R.id.fab).performClick();
        // Idles one second of clock time so main-thread work the tap queued with a delay runs
        // before the date fields are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickDate(my, R.id.lcNumberListFromDateEditText, 2026, 11, 1);
        pickDate(my, R.id.lcNumberListToDateEditText, 2026, 11, 15);
        // Choosing both dates queries the server again, so the test waits until the other list
        // holds the two claims inside the range.
        JobSupport.waitFor("the re-queried list", () -> MyConveyancesActivity.otherList.size() == 2);
        // The from field shows the day and month with two digits each, with a space on either side
        // of each slash.
        assertEquals("01 / 11 / 2026", my.fromDateField.getText().toString());
        // The pending claim falls outside the range and drops out of its list.
        assertEquals(List.of(), cards(my, R.id.myConveyancesPendingRecyclerView));
        assertEquals(List.of("LC No : LC/JPR01/101 Approved", "LC No : LC/JPR01/102 Partially_Approved"),
                cards(my, R.id.myConveyancesOthersRecyclerView));

        pickDate(my, R.id.lcNumberListFromDateEditText, 2026, 1, 1);
        pickDate(my, R.id.lcNumberListToDateEditText, 2026, 1, 31);
        // A range that holds no claims shows a toast and empties the list.
        JobSupport.waitForToast("No record found.");
        assertEquals(List.of(), cards(my, R.id.myConveyancesOthersRecyclerView));
    }

    @Test
    public void claimDetails() throws Exception {
        MyConveyancesActivity my = openMyClaims().get();
        JobSupport.screenshot(my, "my-claims");
        LCDetailsActivity details = openDetails(my, row(my, R.id.myConveyancesPendingRecyclerView, 0));
        View billed = row(details, R.id.lcDetailsRecyclerView, 0);
        View plain = row(details, R.id.lcDetailsRecyclerView, 1);
        assertEquals("Amber Fort, Devisinghpura, Amer, Jaipur, Rajasthan, India",
                text(billed, R.id.lcDetailsFromLocationTextView));
        // Distance and claimed amount share one line, labelled kms and Claimed.
        assertEquals("9,7 kms, Claimed - 140/-", text(billed, R.id.lcDetailsKmsRsTextView));
        assertEquals(" Purpose : Office work", text(plain, R.id.lcDetailsPurposeTextView));
        assertEquals(View.VISIBLE, billed.findViewById(R.id.lcDetailsEditImageButton).getVisibility());
        assertEquals(View.VISIBLE, billed.findViewById(R.id.lcDetailsImageImageButton).getVisibility());
        // The first trip has a bill, so its image button shows. The second has none, and its
        // button is GONE, not merely invisible.
        assertEquals(View.GONE, plain.findViewById(R.id.lcDetailsImageImageButton).getVisibility());
        assertEquals(" Purpose : Office work", boundAhead(details, R.id.lcDetailsRecyclerView, 1, R.id.lcDetailsPurposeTextView));
        JobSupport.screenshot(details, "claim-details");

        billed.findViewById(R.id.lcDetailsImageImageButton).performClick();
        // The bill is fetched before its dialog appears, so the wait checks both that a dialog
        // exists and that it holds the image view.
        JobSupport.waitFor("the bill dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.billImageView) != null);
        Bitmap bill = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.billImageView)).getDrawable()).getBitmap();
        // The shown bitmap is 96 by 64 pixels.
        assertEquals(96, bill.getWidth());
        assertEquals(64, bill.getHeight());

        View settled = row(my, R.id.myConveyancesOthersRecyclerView, 3);
        // The More button on the settled card also opens the details screen.
        LCDetailsActivity settledDetails = openDetails(my, settled.findViewById(R.id.lcNumberListMoreImageButton));
        assertEquals(" Status : Settled", text(row(settledDetails, R.id.lcDetailsRecyclerView, 0),
                R.id.lcDetailsStatusTextView));
        // A settled trip cannot be edited: its edit button is INVISIBLE, which keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, row(settledDetails, R.id.lcDetailsRecyclerView, 0)
                .findViewById(R.id.lcDetailsEditImageButton).getVisibility());
        // opened without its extras there is nothing to list
        RecyclerView empty = Robolectric.buildActivity(LCDetailsActivity.class).setup().get().findViewById(R.id.lcDetailsRecyclerView);
        // Without the claim extras, no adapter is set at all.
        assertNull(empty.getAdapter());
    }

    @Test
    public void editTrip() throws Exception {
        ActivityController<MyConveyancesActivity> list = openMyClaims();
        MyConveyancesActivity my = list.get();
        ClaimsState.Trip earlier = ClaimsServer.state().claims.get("105").trips.get(1);
        // Server state is changed only while holding the state object's monitor, as every test
        // here does when it edits trips. This test moves the claim's second trip to another day so
        // that a later step can check a trip dated unlike its claim.
        synchronized (ClaimsServer.state()) {
            earlier.travelDate = "06/12/2026";
        }
        LCDetailsActivity details = openDetails(my, row(my, R.id.myConveyancesPendingRecyclerView, 0));
        row(details, R.id.lcDetailsRecyclerView, 0).findViewById(R.id.lcDetailsEditImageButton).performClick();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, JobSupport.nextStarted(details))
                .setup().get();
        // The details screen finishes once it opens the editor.
        assertTrue(details.isFinishing());
        // dateEditText is static on EditActivity, so it is read through the class; the first trip
        // shows the claim's date, not the earlier date set on the second trip.
        assertEquals("08/12/2026", EditActivity.dateEditText.getText().toString());
        assertEquals("Jaipur Junction, Gopalbari, Jaipur, Rajasthan, India",
                edit.toLocationEditText.getText().toString());
        assertEquals("Client visit", edit.purposeSpinner.getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.addConveyanceAutoCheckBox)).isChecked());
        assertEquals("140", edit.actualAmountEditText.getText().toString());
        assertEquals(View.VISIBLE, edit.imageNameTextView.getVisibility());
        JobSupport.screenshot(edit, "edit-trip");

        edit.findViewById(R.id.addConveyanceDateEditText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // In the 0-based picker, 11 is month 12, and the day is 5. The editor writes the day
        // without padding, unlike the dates it loaded.
        picker.getDatePicker().updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/12/2026", EditActivity.dateEditText.getText().toString());

        edit.toLocationEditText.setText("Bapu & Nehru Bazaar", false);
        // Ticking Car asks for the amount in a dialog that also shows the trip's distance.
        edit.findViewById(R.id.addConveyanceCarCheckBox).performClick();
        JobSupport.waitFor("the amount dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog amount = ShadowDialog.getLatestDialog();
        // Keeps the kilometres text so it can be compared with the distance the server holds after
        // the save.
        String kilometers = ((TextView) amount.findViewById(R.id.kilometersTextView)).getText().toString();
        ((EditText) amount.findViewById(R.id.amountEditText)).setText("180");
        ((AlertDialog) amount).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("180", edit.actualAmountEditText.getText().toString());
        edit.findViewById(R.id.addConveyanceSaveButton).performClick();
        JobSupport.waitForToast("Successfully updated.");
        assertTrue(edit.isFinishing());

        ClaimsState.Trip trip = ClaimsServer.state().claims.get("105").trips.get(0);
        assertEquals("Total Kilometers : " + trip.distance + " km", kilometers);
        // After the save, the server's first trip holds mot id 3 for Car, the new destination,
        // 180, the picked date and bill status Y.
        assertEquals(List.of("3", "Bapu & Nehru Bazaar", "180", "5/12/2026", "Y"),
                List.of(trip.motId, trip.toLocation, trip.claimedAmt, trip.travelDate, trip.billStatus));

        // Pausing and resuming makes the list reload from the server. The claim's total was 155
        // with this trip at 140, so raising the trip to 180 gives 155 - 140 + 180 = 195.00.
        list.pause().resume();
        JobSupport.waitFor("the reloaded list",
                () -> "195.00".equals(MyConveyancesActivity.pendingList.get(0).claimedAmount));
        assertEquals("195.00", text(row(my, R.id.myConveyancesPendingRecyclerView, 0),
                R.id.lcNumberListClaimedAmountTextView));

        // a trip dated unlike its claim shows its own date and keeps it when saved
        LCDetailsActivity again = openDetails(my, row(my, R.id.myConveyancesPendingRecyclerView, 0));
        row(again, R.id.lcDetailsRecyclerView, 1).findViewById(R.id.lcDetailsEditImageButton).performClick();
        EditActivity other = Robolectric.buildActivity(EditActivity.class, JobSupport.nextStarted(again)).setup().get();
        // The second trip shows its own date, not the claim's.
        assertEquals("06/12/2026", EditActivity.dateEditText.getText().toString());
        // The previous save left the same text as the latest toast, which would end the next wait
        // at once, so toasts are reset first.
        ShadowToast.reset();
        other.findViewById(R.id.addConveyanceSaveButton).performClick();
        JobSupport.waitForToast("Successfully updated.");
        assertEquals("06/12/2026", earlier.travelDate);

        // a new bill from the gallery whose compressed copy cannot be written (a folder holds its
        // name): the trip is still updated, without it
        LCDetailsActivity third = openDetails(my, row(my, R.id.myConveyancesPendingRecyclerView, 0));
        row(third, R.id.lcDetailsRecyclerView, 0).findViewById(R.id.lcDetailsEditImageButton).performClick();
        EditActivity billed = Robolectric.buildActivity(EditActivity.class, JobSupport.nextStarted(third)).setup().get();
        // The upload fab opens a choice dialog; its positive button starts an activity for a
        // result, from which the picked image returns.
        billed.uploadFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        // Copies a real PNG into the cache so the returned URI points at an image that can be
        // read.
        Files.copy(new File("stubs/server/seed-bill.png").toPath(), picked.toPath());
        // Hands the picked file back as that activity's result, as the system would.
        shadowOf(billed).receiveResult(shadowOf(billed).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked image is copied under LocalConveyances/bills before the save.
        assertTrue(billed.imageUriString.contains("LocalConveyances/bills"));
        // Creates a directory in Pictures under the compressed copy's name (.webp in place of
        // .jpg), so writing that copy fails.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                billed.imageName.replace(".jpg", ".webp")).mkdirs());
        ((EditText) billed.findViewById(R.id.addConveyanceActualAmountEditText)).setText("150");
        ShadowToast.reset();
        billed.findViewById(R.id.addConveyanceSaveButton).performClick();
        JobSupport.waitForToast("Successfully updated.");
        // The trip is still updated to 150 even though its compressed bill could not be written.
        assertEquals("150", trip.claimedAmt);
    }

    private static MyConveyancesPOJO claim(String id, String status) {
        MyConveyancesPOJO claim = new MyConveyancesPOJO();
        claim.id = id;
        claim.lcNo = "LC/JPR01/" + id;
        claim.status = status;
        // Every field except id, LC number and status is N/A, so only the status decides which
        // list a card lands in.
        claim.lcDate = claim.claimedAmount = claim.approvedAmount = claim.settledAmount = "N/A";
        return claim;
    }

    /** The list screen as the Dashboard opens it, with these claims. */
    private static MyConveyancesActivity listOf(MyConveyancesPOJO... claims) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyConveyancesActivity.class)
                .putExtra("listConveyanceArrayList", new ArrayList<>(List.of(claims)));
        return Robolectric.buildActivity(MyConveyancesActivity.class, intent).setup().get();
    }

    @Test
    public void splitByStatus() {
        // Status matching ignores case: PENDING joins Pending. Both spellings of Not Submitted
        // appear in neither list, while N/A goes to the others.
        MyConveyancesActivity my = listOf(claim("1", "Pending"), claim("2", "Not Submitted"), claim("3", "N/A"),
                claim("4", "PENDING"), claim("5", "not submitted"), claim("6", "Approved"));
        assertEquals(List.of("LC No : LC/JPR01/1 Pending", "LC No : LC/JPR01/4 PENDING"),
                cards(my, R.id.myConveyancesPendingRecyclerView));
        assertEquals(List.of("LC No : LC/JPR01/3 N/A", "LC No : LC/JPR01/6 Approved"),
                cards(my, R.id.myConveyancesOthersRecyclerView));
        // An N/A card gets a light grey heading, RGB 244, 244, 244.
        assertEquals(Color.rgb(244, 244, 244), ((ColorDrawable) row(my, R.id.myConveyancesOthersRecyclerView, 0)
                .findViewById(R.id.heading_layout).getBackground()).getColor());
    }

    @Test
    public void dateRange() {
        // Only the stored session matters here; the returned intent goes unused, and the list
        // starts empty.
        JobSupport.logIn("asha", "Asha@123");
        MyConveyancesActivity my = listOf();
        pickDate(my, R.id.lcNumberListFromDateEditText, 2026, 11, 10);
        // From and to on the same day is accepted and returns that day's claim.
        pickDate(my, R.id.lcNumberListToDateEditText, 2026, 11, 10);
        JobSupport.waitFor("the one-day list", () -> MyConveyancesActivity.otherList.size() == 1);
        assertEquals(List.of("LC No : LC/JPR01/102 Partially_Approved"),
                cards(my, R.id.myConveyancesOthersRecyclerView));

        // A from date after the to date shows a toast and sends nothing: paramValues stays null
        // and the earlier list stays as it was.
        pickDate(my, R.id.lcNumberListFromDateEditText, 2026, 11, 20);
        assertEquals("To date should be greater than from date.", ShadowToast.getTextOfLatestToast());
        assertNull(my.paramValues);
        assertEquals(1, MyConveyancesActivity.otherList.size());
    }

    @Test
    public void detailsParseFallbacks() {
        JobSupport.logIn("asha", "Asha@123");
        ClaimsState.Claim pending = ClaimsServer.state().claims.get("105");
        synchronized (ClaimsServer.state()) {
            ClaimsState.Trip trip = pending.trips.get(1);
            // Nulls the trip's distance, amount and comments, and points its mode and purpose at
            // an id the policy does not map to a description.
            trip.distance = trip.claimedAmt = trip.comments = null;
            trip.motId = trip.purposeId = "9";
        }
        MyConveyancesActivity my = listOf(claim("105", "Pending"));
        LCDetailsActivity details = openDetails(my, row(my, R.id.myConveyancesPendingRecyclerView, 0));
        // getLcDetails parses the answer held by the details screen. Each missing value becomes
        // N/A, an unmatched id leaves the description N/A while keeping the id, and a missing bill
        // reads as the text null.
        MyConveyancesPOJO parsed = LCDetailsActivity.getLcDetails(details).get(1);
        assertEquals(List.of("N/A", "N/A", "N/A", "N/A", "N/A", "9", "null"), List.of(parsed.distance,
                parsed.claimedAmount, parsed.comments, parsed.modeOfTransport, parsed.purposeDescription,
                parsed.motId, parsed.billImage));
        assertEquals("N/A kms, Claimed - N/A/-", text(row(details, R.id.lcDetailsRecyclerView, 1),
                R.id.lcDetailsKmsRsTextView));

        synchronized (ClaimsServer.state()) {
            pending.trips.clear();
        }
        // With no trips left, the details request gives nothing to show, so a toast appears
        // instead of a new screen.
        row(my, R.id.myConveyancesPendingRecyclerView, 0).performClick();
        JobSupport.waitForToast("No Record found.");
        assertNull(shadowOf(my).getNextStartedActivity());
    }
}
