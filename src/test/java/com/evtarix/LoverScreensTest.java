/*
 * Drives the couple's screens under Robolectric: first-run registration, Home's figures, the lover
 * edit screen, the photo areas and the back button. Most tests start through AppTestSupport, so
 * the session singleton is new and the clock is the real today. The stored couple is read back
 * with DBController.checkdata and the names through AppSession. Photos are fed in by answering,
 * with an activity result built in the test, the intent that the "Add Photo!" dialog starts.
 * Home's texts are matched in full, spaces and line breaks included.
 */
package com.evtarix;

import static com.evtarix.AppTestSupport.click;
import static com.evtarix.AppTestSupport.pickDate;
import static com.evtarix.AppTestSupport.registerCouple;
import static com.evtarix.AppTestSupport.start;
import static com.evtarix.AppTestSupport.stored;
import static com.evtarix.AppTestSupport.text;
import static com.evtarix.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evtarix.activity.MainActivity;
import com.evtarix.database.DBController;
import com.evtarix.util.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LoverScreensTest {

    @Test
    public void registerStoresTheCoupleAndOpensHome() throws Exception {
        // With no lover name in the session, MainActivity opens the register screen first.
        MainActivity activity = start();
        assertEquals("Register Lover", activity.TVtitle.getText().toString());
        type(activity, R.id.ETyourname, "Sam");
        type(activity, R.id.ETyourlovername, "Alex");
        Calendar met = pickDate(activity, -100);
        click(activity, R.id.BTsubmit);

        assertEquals("Your Lover", activity.TVtitle.getText().toString());
        ArrayList<HashMap<String, String>> rows = new DBController(activity).checkdata();
        assertEquals(1, rows.size());
        assertEquals("Sam", rows.get(0).get("yourname"));
        assertEquals("Alex", rows.get(0).get("partnername"));
        // The date picked 100 days back is stored unpadded, the form stored() writes.
        assertEquals(stored(met), rows.get(0).get("partnermeetdate"));
        assertEquals("Alex", AppSession.getInstance(activity).getlovername());
        assertEquals("Sam", AppSession.getInstance(activity).getyourname());
    }

    @Test
    public void registerRefusesEmptyNamesAndAFutureDate() throws Exception {
        MainActivity activity = start();
        // With both names empty only the first name's message shows, so the checks run one field
        // at a time.
        click(activity, R.id.BTsubmit);
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ETyourname, "Sam");
        click(activity, R.id.BTsubmit);
        assertEquals("Enter your lover name", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.ETyourlovername, "Alex");
        pickDate(activity, 1);
        click(activity, R.id.BTsubmit);
        // A future date raises a dialog whose TVmessage holds the reason, while the screen stays
        // and no row is written.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Selected date must not be in the future", text(dialog, R.id.TVmessage));
        assertTrue(new DBController(activity).checkdata().isEmpty());
        assertEquals("Register Lover", activity.TVtitle.getText().toString());
        // The dialog's OK button dismisses it.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeShowsTheCoupleAndTheirTimeTogether() throws Exception {
        MainActivity activity = registerCouple("Sam", "Alex", -800);

        assertEquals("Sam", text(activity, R.id.TVyourphoto));
        assertEquals("Alex", text(activity, R.id.TVloverphoto));
        // 800 days: 2 years of 365 days and 70 days, 10 weeks, over.
        assertEquals("2  years and  10  weeks  ", text(activity, R.id.TVresulttogetther));
        // Weeks and days are whole numbers: 800 / 7 is 114.3, shown as 114. The anniversary is
        // compared with the helper below, so the test holds on any day of the year.
        assertEquals("26  months \n\n or  114  weeks\n\n  or  800  days", text(activity, R.id.TVresultotherword));
        assertEquals(anniversary(-800), text(activity, R.id.TVresultanniversary));
    }

    /** Home's anniversary for a meeting that many days back: next year's once its month is over. */
    private static String anniversary(int daysFromToday) {
        Calendar met = Calendar.getInstance();
        met.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Worked case: a meeting in January with today in March gives January's date and next
        // year. A meeting month equal to the current one keeps this year even when the day has
        // gone by.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (met.get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH))
            year++;
        return new SimpleDateFormat("MMMM , dd ").format(met.getTime()) + "  " + year;
    }

    @Test
    @Config(qualifiers = "fr")
    public void homeCountsWholeDaysAndMovesTheAnniversaryOnInAnyZoneOrLanguage() throws Exception {
        // Summer time from five days ago to five days ahead: today is in it, the day they met is not.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -5);
        to.add(Calendar.DAY_OF_MONTH, 5);
        TimeZone zone = TimeZone.getDefault();
        // Raw offset 0, with start and end on exact days (day of week 0) at midnight. With the
        // default hour of saving, the span from the meeting to now is 959 hours, an hour short of
        // 40 whole days. A plain millisecond division would count that as 39.
        TimeZone.setDefault(new SimpleTimeZone(0, "Summer", from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0,
                to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), 0, 0));
        try {
            MainActivity activity = registerCouple("Sam", "Alex", -40);
            // 40 days is 5 whole weeks (40 / 7 is 5.7) and 1 month.
            assertEquals("1  months \n\n or  5  weeks\n\n  or  40  days", text(activity, R.id.TVresultotherword));
            // Month names are French here; a month already over still moves the anniversary on.
            assertEquals(anniversary(-40), text(activity, R.id.TVresultanniversary));
        } finally {
            // The default zone is global to the JVM, so it is put back even when an assertion
            // fails, or later tests would run in the summer zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void registerWorksAfterTheDatabaseIsUpgraded() throws Exception {
        // The upgrade runs on the application's database before any screen opens, so registration
        // then writes into the tables the upgrade leaves.
        DBController controller = new DBController(RuntimeEnvironment.getApplication());
        controller.onUpgrade(controller.getWritableDatabase(), 1, 2);
        MainActivity activity = registerCouple("Sam", "Alex", -100);
        assertEquals("Your Lover", activity.TVtitle.getText().toString());
        assertEquals("Alex", new DBController(activity).checkdata().get(0).get("partnername"));
    }

    @Test
    public void editLoverSavesIntoTheSameRowAndHomeShowsIt() throws Exception {
        MainActivity activity = registerCouple("Sam", "Alex", -100);
        String id = new DBController(activity).checkdata().get(0).get("id");

        // IVedit is MainActivity's bar button and opens screen 2.
        click(activity, R.id.IVedit);
        assertEquals("Edit Lover Details", activity.TVtitle.getText().toString());
        assertEquals("Sam", text(activity, R.id.ETyourname));
        assertEquals("Alex", text(activity, R.id.ETyourlovername));
        type(activity, R.id.ETyourlovername, "Robin");
        type(activity, R.id.ETyourname, "Kim");
        // Both names were retyped, but a date 2 days ahead is refused before anything is saved, as
        // the unchanged partnername shows.
        pickDate(activity, 2);
        click(activity, R.id.BTedit);
        assertEquals("Selected date must not be in the future", text(ShadowDialog.getLatestDialog(), R.id.TVmessage));
        assertEquals("Alex", new DBController(activity).checkdata().get(0).get("partnername"));
        Calendar met = pickDate(activity, -30);
        click(activity, R.id.BTedit);

        assertEquals("Your Lover", activity.TVtitle.getText().toString());
        ArrayList<HashMap<String, String>> rows = new DBController(activity).checkdata();
        assertEquals(1, rows.size());
        // One row with the same id: editing updates the registered row.
        assertEquals(id, rows.get(0).get("id"));
        assertEquals("Robin", rows.get(0).get("partnername"));
        assertEquals("Kim", rows.get(0).get("yourname"));
        assertEquals(stored(met), rows.get(0).get("partnermeetdate"));
        assertEquals("Kim", text(activity, R.id.TVyourphoto));
        assertEquals("Robin", text(activity, R.id.TVloverphoto));
    }

    @Test
    public void photosPickedOrTakenShowInTheirCirclesAndOnHome() throws Exception {
        MainActivity activity = start();
        // Utility.checkPermission looks for READ_MEDIA_IMAGES on API 33 and up, so granting it
        // lets a library pick go straight to the chooser.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Real 4 by 4 PNG files in the app's files folder, so the screens can decode them from the
        // path they store.
        File picked = imageFile(activity, "picked.png");
        File taken = imageFile(activity, "taken.png");

        Intent chooser = choosePhoto(activity, R.id.relloverphoto, "Choose from Library");
        // A file Uri: RealPathUtil skips the MediaStore query for the "file" scheme and returns
        // the Uri's own path, which is why the session holds picked.getPath().
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(image(activity, R.id.IVloverprofileimage) instanceof BitmapDrawable);
        assertEquals(picked.getPath(), AppSession.getInstance(activity).getloverimage());

        Intent camera = choosePhoto(activity, R.id.relyourphoto, "Take Photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // This camera answer carries both a Uri and the small "data" bitmap; the circle shows that
        // very bitmap while the session stores the Uri's path.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(taken)).putExtra("data", shot));
        assertEquals(shot, ((BitmapDrawable) image(activity, R.id.IVownprofileimage)).getBitmap());
        assertEquals(taken.getPath(), AppSession.getInstance(activity).getyourimage());

        type(activity, R.id.ETyourname, "Sam");
        type(activity, R.id.ETyourlovername, "Alex");
        // No date is picked, and the picker's starting date is accepted by the register check.
        click(activity, R.id.BTsubmit);
        assertTrue(image(activity, R.id.IVloverprofileimage) instanceof BitmapDrawable);
        assertTrue(image(activity, R.id.IVownprofileimage) instanceof BitmapDrawable);

        // The edit screen shows them too, and takes a new one.
        click(activity, R.id.IVedit);
        // The edit screen loads the stored photos, and its photo areas answer results the same
        // way.
        assertTrue(image(activity, R.id.IVownprofileimage) instanceof BitmapDrawable);
        chooser = choosePhoto(activity, R.id.relyourphoto, "Choose from Library");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), AppSession.getInstance(activity).getyourimage());
    }

    @Test
    public void cameraPhotoWithoutAUriIsShownSavedAndShownOnHome() throws Exception {
        MainActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera's usual answer to a capture with no output target: the small picture only.
        Intent camera = choosePhoto(activity, R.id.relloverphoto, "Take Photo");
        // With no data Uri the screen writes the bitmap to a file itself; the session path
        // pointing at an existing file shows it did.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(shot, ((BitmapDrawable) image(activity, R.id.IVloverprofileimage)).getBitmap());
        assertTrue(new File(AppSession.getInstance(activity).getloverimage()).isFile());

        type(activity, R.id.ETyourname, "Sam");
        type(activity, R.id.ETyourlovername, "Alex");
        click(activity, R.id.BTsubmit);
        assertTrue(image(activity, R.id.IVloverprofileimage) instanceof BitmapDrawable);

        // The edit screen handles the same camera answer without a Uri, for the user's own photo.
        click(activity, R.id.IVedit);
        camera = choosePhoto(activity, R.id.relyourphoto, "Take Photo");
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(shot, ((BitmapDrawable) image(activity, R.id.IVownprofileimage)).getBitmap());
        assertTrue(new File(AppSession.getInstance(activity).getyourimage()).isFile());
    }

    @Test
    public void withoutReadPermissionAPickAsksForItAndOpensNothing() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.relloverphoto);
        // No permission was granted in this test, so picking the dialog's second item requests
        // READ_MEDIA_IMAGES.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTestSupport.idle();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is the only thing started: no gallery.
        shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Taps a photo area and picks an item of the "Add Photo!" dialog; returns the intent it starts. */
    private static Intent choosePhoto(Activity activity, int area, String item) {
        // Items are matched by their text, so the helper does not rely on their order in the
        // dialog.
        click(activity, area);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Photo!", shadowOf(dialog).getTitle().toString());
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++)
            if (items[i].equals(item))
                shadowOf(dialog).clickOnItem(i);
        // The intent the screen started for a result, which the caller answers with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static File imageFile(Activity activity, String name) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Drawable image(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable();
    }

    @Test
    public void backReturnsToThePreviousScreen() throws Exception {
        MainActivity activity = registerCouple("Sam", "Alex", -100);
        click(activity, R.id.IVedit);
        assertEquals("Edit Lover Details", activity.TVtitle.getText().toString());
        // IVback pops the back stack, and displayScreen added the edit screen to it, so Home comes
        // back.
        click(activity, R.id.IVback);
        assertEquals("Your Lover", activity.TVtitle.getText().toString());
    }
}
