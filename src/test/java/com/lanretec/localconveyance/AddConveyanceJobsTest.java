/*
 * Drives AddConveyanceActivity end to end under Robolectric. A @Before step reaches the screen
 * through the dashboard as a user would, then each test clicks fields, dialogs and check boxes and
 * checks what the screen, the toasts and the addConveyance table show. Two shadows replace device
 * services: Scanner reports every scan as finished with a file Uri, and Lens hands fixed JPEG
 * bytes to the capture callback. Helpers wrap the common steps (idling the main looper, picking a
 * suggestion, confirming the amount dialog, saving) and read rows back through
 * ConveyanceDatabaseHelper, so the tests check stored data and not just activity fields.
 */
package com.lanretec.localconveyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.dashboard.SearchResults;
import app.storage.ConveyanceDatabaseHelper;
import app.util.ValueBinder;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lc.stub.ClaimsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Adding a trip, the camera, address suggestions; then the rules of the add screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AddConveyanceJobsTest.Scanner.class, AddConveyanceJobsTest.Lens.class})
public class AddConveyanceJobsTest {

    /** The media scanner's part: the file is reported scanned, with its file Uri, on the main thread. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        /**
         * Runs the stock shadow first so its record of scanned paths is kept. It then posts the
         * callbacks to the main looper, so they fire only when the test idles the looper, as a
         * real scan finishes later.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (String path : paths) {
                    // The Uri passed is a file Uri, not a content Uri, which is why the tests
                    // compare imageUriString with Uri.fromFile.
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            });
        }
    }

    /** The camera's part: a capture hands these JPEG bytes to the JPEG callback. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance. A test sets it before capturing,
         * and it stays null until then.
         */
        static byte[] jpeg;
        @RealObject
        Camera device;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Called synchronously with no shutter or raw callback, so the activity's JPEG
            // handling runs inside the capture click.
            jpegCallback.onPictureTaken(jpeg, device);
        }
    }

    private AddConveyanceActivity add;

    /** Logs in, refreshes the policy and opens the Add tab, as a user does. */
    @Before
    public void openAddTab() throws Exception {
        JobSupport.startHost();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, JobSupport.logIn("asha", "Asha@123")).setup().get();
        // The refresh's success toast must appear before the Add tab is opened, so the later steps
        // run after the refresh has finished.
        dashboard.findViewById(R.id.refreshFab).performClick();
        JobSupport.waitForToast("Successfully updated");
        // Cleared so that nextStarted returns the Add tab's intent and not one queued earlier by
        // login or the refresh.
        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.findViewById(R.id.tab_add_conveyance).performClick();
        // Window focus is needed because AutoCompleteTextView shows its drop-down only when both
        // the field and the window have focus.
        add = Robolectric.buildActivity(AddConveyanceActivity.class, JobSupport.nextStarted(dashboard))
                .setup().windowFocusChanged(true).get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the posted Scanner callbacks and
        // work posted by dialog clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shown() {
        // Returns the most recently shown dialog, whether or not it is still showing.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Types into an address field and picks the suggestion at that place of the drop-down. */
    private static void pick(AutoCompleteTextView field, String typed, int position) {
        // Focus comes first, since only a focused field shows the drop-down, and setText is what
        // starts the filtering.
        field.requestFocus();
        field.setText(typed);
        JobSupport.waitFor("suggestions for " + typed, field::isPopupShowing);
        // The position counts from the first suggestion returned for the typed text.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    /** Checks a mode box (both addresses set) and waits for the amount dialog. */
    private AlertDialog checkMode(CheckBox box) {
        // Remembered so the wait below cannot be satisfied by a dialog that was already shown
        // before this click.
        Dialog before = shown();
        box.performClick();
        // The amount dialog opens only after the distance reply, so the test waits. Comparing with
        // before, plus the type and isShowing checks, skips any other dialog shown in between
        // until an open support-library AlertDialog is the latest.
        JobSupport.waitFor("the amount dialog", () -> shown() != before && shown() instanceof AlertDialog && shown().isShowing());
        return (AlertDialog) shown();
    }

    private void enterAmount(CheckBox box, String amount) {
        AlertDialog dialog = checkMode(box);
        ((EditText) dialog.findViewById(R.id.amountEditText)).setText(amount);
        // The positive button accepts the typed amount. With an empty amount the box ends up
        // unchecked, as modeBoxes checks.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void save(String toast) {
        // Reset so the wait sees only this save's message and not the same text left over from an
        // earlier attempt.
        ShadowToast.reset();
        add.saveButton.performClick();
        JobSupport.waitForToast(toast);
    }

    private static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour is enough, because the tests check only size, format and whether files
        // exist.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality of 90 matters only for JPEG; PNG is lossless and ignores it.
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    private static List<String[]> savedRows() {
        List<String[]> rows = new ArrayList<>();
        // Opens its own helper on the app's database and selects only the checked columns. Their
        // order fixes the order of the values in Arrays.toString in addTrip, and
        // try-with-resources closes the cursor.
        try (Cursor c = new ConveyanceDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT date,time,fromAddress,toAddress,transportMode,kilometers,amount,billImageName,billImage,purposeId,itemStatus FROM addConveyance", null)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // getString returns null for a NULL column, and Arrays.toString prints that as
                    // null.
                    row[i] = c.getString(i);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Test
    public void addTrip() throws Exception {
        add.dateEditText.performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) shown();
        // The month argument is zero-based, so index 2 appears as 3 in the field's day/month/year
        // text checked below.
        date.updateDate(2026, 2, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.timeEditText.performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) shown();
        // The field pads minutes below ten to two digits but does not pad hours, giving 9:05.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9/3/2026", add.dateEditText.getText().toString());
        assertEquals("9:05", add.timeEditText.getText().toString());

        pick(add.fromLocationEditText, "hawa", 0);
        pick(add.toLocationEditText, "airport", 0);
        AlertDialog amount = checkMode(add.carCheckBox);
        // The kilometres shown come from the distance reply for the two picked places. They are
        // stored unchanged, comma and unit included, in the kilometers column.
        assertEquals("Total Kilometers : 11,2 km", ((TextView) amount.findViewById(R.id.kilometersTextView)).getText().toString());
        ((EditText) amount.findViewById(R.id.amountEditText)).setText("85");
        // Prints where the dialog's picture was saved so it can be looked at; nothing is checked
        // on it.
        System.out.println("screen: " + JobSupport.screenshot(add, amount, "amount-dialog"));
        press(amount, DialogInterface.BUTTON_POSITIVE);
        assertEquals("85", add.amountEditText.getText().toString());

        add.purposeSpinner.showDropDown();
        // Item 1 of the purpose list, which is stored as purposeId 12 in the row checked below.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);

        File bill = galleryBill();
        assertTrue(bill.isFile());
        // The label reads Image- followed by the name the screen gave its copy of the picked file.
        assertEquals("Image-" + add.imageName, add.imageNameTextView.getText().toString());

        save("Successfully saved.");
        List<String[]> rows = savedRows();
        assertEquals(1, rows.size());
        // The expected row follows savedRows' column order. transportMode 3 comes from the car
        // box, purposeId 12 from purpose item 1, itemStatus is 1, and billImage is the file Uri
        // that Scanner reported.
        assertEquals("[9/3/2026, 9:05, Hawa Mahal, Badi Choupad, Jaipur, Rajasthan, India, "
                + "Jaipur International Airport, Sanganer, Jaipur, Rajasthan, India, 3, 11,2 km, 85, "
                + bill.getName() + ", " + Uri.fromFile(bill) + ", 12, 1]", Arrays.toString(rows.get(0)));
        // A successful save clears the form for the next trip.
        assertEquals("", add.fromLocationEditText.getText().toString());

        // a second trip with its own gallery bill leaves the first trip's bill in place
        pick(add.fromLocationEditText, "airport", 0);
        pick(add.toLocationEditText, "hawa", 0);
        enterAmount(add.carCheckBox, "90");
        add.purposeSpinner.showDropDown();
        // Item 0 this time, so the two rows differ in purpose.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        File second = galleryBill();
        save("Successfully saved.");
        assertEquals(2, savedRows().size());
        assertTrue(bill.isFile() && second.isFile());
    }

    /** Picks a bill through the upload button's gallery choice; returns the file the screen keeps. */
    private File galleryBill() throws Exception {
        // The upload button offers a choice: the positive button picks the gallery, and the
        // negative one the camera, as cameraBill uses.
        add.uploadBillFab.performClick();
        press(shown(), DialogInterface.BUTTON_POSITIVE);
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picked file sits in the cache dir. The screen copies it into the bills folder under
        // its own imageName, and that copy is the file returned.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        Files.write(picked.toPath(), image(60, 40, Bitmap.CompressFormat.PNG));
        // Delivers the gallery result with a file Uri as its data, the way a picker returns one.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Idling lets the posted scan callback set imageUriString before the caller saves.
        idle();
        return new File(Environment.getExternalStorageDirectory(), "LocalConveyances/bills/" + add.imageName);
    }

    @Test
    public void cameraBill() throws Exception {
        add.uploadBillFab.performClick();
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        Intent open = shadowOf(add).getNextStartedActivityForResult().intent;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers a back camera with id 0 mounted at 90 degrees. CameraCustom opens it and sets
        // the preview's display orientation from it.
        ShadowCamera.addCameraInfo(0, back);
        CameraCustom camera = Robolectric.buildActivity(CameraCustom.class, open).setup().get();
        SurfaceView preview = camera.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so the test calls each holder callback itself.
        // surfaceCreated followed by emitSurfaceChanged starts the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 360, 640);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertEquals(90, shadowOf(camera.camera).getDisplayOrientation());

        // A 40x20 landscape JPEG. The saved file must come back as 20x40, one quarter turn for the
        // 90-degree camera.
        Lens.jpeg = image(40, 20, Bitmap.CompressFormat.JPEG);
        camera.findViewById(R.id.captureImage).performClick();
        // The capture ends with CameraCustom finishing, which is not tied to the click returning,
        // so the test waits for it.
        JobSupport.waitFor("the camera to return", camera::isFinishing);

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The file name comes back as a ValueBinder stored as a binder in the extras, not as a
        // string extra.
        String name = (String) ((ValueBinder) result.getExtras().getBinder("imageName")).value;
        File photo = new File(Environment.getExternalStorageDirectory(), "LocalConveyances/bills/" + name);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decodes only the header, which reads width, height and type without allocating pixels.
        size.inJustDecodeBounds = true;
        byte[] saved = Files.readAllBytes(photo.toPath());
        BitmapFactory.decodeByteArray(saved, 0, saved.length, size);
        assertEquals("rotated a quarter turn", "20x40 image/jpeg", size.outWidth + "x" + size.outHeight + " " + size.outMimeType);

        // Hands the camera's result to the add screen as the answer to its earlier request.
        shadowOf(add).receiveResult(open, shadowOf(camera).getResultCode(), result);
        assertEquals(name, add.imageName);
        assertEquals(Uri.fromFile(photo).toString(), add.imageUriString);
        assertEquals("Image-" + name, add.imageNameTextView.getText().toString());
        // The add screen keeps the rotated picture, so the 40x20 capture now has width 20.
        assertEquals(20, AddConveyanceActivity.billBitmap.getWidth());
    }

    @Test
    public void addressSuggestions() throws Exception {
        // Wraps the screen's place callback to record what each details lookup returns, then
        // passes the result on so the screen still handles it.
        ResultCallback<PlaceBuffer> appCallback = add.placeCallback;
        List<String> details = new ArrayList<>();
        add.placeCallback = places -> {
            // Records only the first place's id and latitude.
            details.add(places.get(0).getId() + " " + places.get(0).getLatLng().latitude);
            appCallback.onResult(places);
        };
        pick(add.toLocationEditText, "jaipur j", 0);
        assertEquals("Jaipur Junction, Gopalbari, Jaipur, Rajasthan, India", add.toLocationEditText.getText().toString());
        // Details arrive through a callback some time after the pick, so the test waits for
        // exactly one.
        JobSupport.waitFor("the place's details", () -> details.size() == 1);
        assertEquals("jaipur-junction 26.9196", details.get(0));

        SearchResults suggestions = add.placesAdapter;
        add.fromLocationEditText.requestFocus();
        add.fromLocationEditText.setText("ind");
        JobSupport.waitFor("suggestions", add.fromLocationEditText::isPopupShowing);
        // The three letters typed bring back five suggestions.
        assertEquals(5, suggestions.getCount());
        // a failed query shows no suggestions; once the server is back the next letters bring them
        ClaimsServer.stop();
        add.fromLocationEditText.setText("indi");
        // The failed query must close the list and leave no rows, rather than keep the previous
        // five.
        JobSupport.waitFor("the failed query to close the list", () -> !add.fromLocationEditText.isPopupShowing());
        assertEquals(0, suggestions.getCount());
        ClaimsServer.start();
        add.fromLocationEditText.setText("india");
        JobSupport.waitFor("suggestions again", add.fromLocationEditText::isPopupShowing);
        add.fromLocationEditText.setText("delhi");
        // The adapter's bounds limit the suggestions, so this query brings none and the list
        // closes.
        JobSupport.waitFor("no suggestion outside India's bounds", () -> suggestions.getCount() == 0);
        assertFalse(add.fromLocationEditText.isPopupShowing());
    }

    @Test
    public void validationOrder() {
        // Each save fixes only the field named by the previous toast, so the messages show the
        // order in which the checks run, from the from field down to the amount.
        save("Enter from location.");
        add.fromLocationEditText.setText("Hawa Mahal", false);
        save("Enter to location.");
        // The padding spaces still count as the same place as the from field.
        add.toLocationEditText.setText(" Hawa Mahal ", false);
        save("From location cannot be same to To location.");
        add.toLocationEditText.setText("Amber Fort", false);
        save("Select purpose.");
        // Set as text rather than picked from the list, which is enough to pass the purpose check.
        add.purposeSpinner.setText("Training");
        save("Select mode of transport.");
        enterAmount(add.autoCheckBox, "40");
        // Cleared after the dialog filled it, so that the amount checks can be reached.
        add.amountEditText.setText("");
        save("Amount cannot be empty.");
        // 0.0 parses but is not above zero, while 12a does not parse at all.
        add.amountEditText.setText("0.0");
        save("Amount should be greater than 0.");
        add.amountEditText.setText("12a");
        save("Invalid Amount, please check.");
        // None of the failed saves may write a row.
        assertTrue(savedRows().isEmpty());
    }

    @Test
    public void modeBoxes() {
        // A mode box checks the addresses first, showing one toast per missing field, and stays
        // unchecked.
        add.busCheckBox.performClick();
        JobSupport.waitForToast("Enter from location.");
        add.fromLocationEditText.setText("Jaipur Junction", false);
        add.busCheckBox.performClick();
        JobSupport.waitForToast("Enter to location.");
        assertFalse(add.busCheckBox.isChecked());

        add.toLocationEditText.setText("Amber Fort", false);
        enterAmount(add.busCheckBox, "30");
        // The mode boxes are exclusive: checking train unchecks bus and sets transportMode.
        enterAmount(add.trainCheckBox, "50");
        assertTrue(add.trainCheckBox.isChecked());
        assertFalse(add.busCheckBox.isChecked());
        assertEquals("Train", add.transportMode);

        // Cancelling the amount dialog unchecks the new box and does not bring back the box
        // checked before.
        press(checkMode(add.bikeCheckBox), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(add.bikeCheckBox.isChecked() || add.trainCheckBox.isChecked());

        ShadowToast.reset();
        // Accepting an empty amount unchecks the box and asks for a mode again.
        enterAmount(add.rickshawCheckBox, "");
        assertFalse(add.rickshawCheckBox.isChecked());
        assertEquals("Select mode of transport.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distanceReplies() throws Exception {
        add.fromLocationEditText.setText("Taj Mahal", false);
        add.toLocationEditText.setText("Agra Cantt", false);
        AlertDialog found = checkMode(add.carCheckBox);
        assertEquals("Total Kilometers : 5,5 km", ((TextView) found.findViewById(R.id.kilometersTextView)).getText().toString());
        // The dialog's distance text is also kept in distanceText.
        assertEquals("5,5 km", add.distanceText);
        press(found, DialogInterface.BUTTON_NEGATIVE);

        // A destination with no route: the reply leads to a toast, and the box stays unchecked.
        add.toLocationEditText.setText("Nowhere Street", false);
        add.carCheckBox.performClick();
        JobSupport.waitForToast("Check your from and to address.");
        assertFalse(add.carCheckBox.isChecked());

        // With the server down, the loading dialog stays the latest dialog and closes with no
        // amount dialog and no toast, while the box remains checked.
        ClaimsServer.stop();
        ShadowToast.reset();
        add.carCheckBox.performClick();
        Dialog loading = shown();
        JobSupport.waitFor("the request to end", () -> !loading.isShowing());
        assertEquals(loading, shown());
        assertTrue(add.carCheckBox.isChecked());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
