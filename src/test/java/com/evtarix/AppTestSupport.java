package com.evtarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtarix.activity.MainActivity;
import com.evtarix.util.AppSession;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Starts the app as a user would and drives its screens. */
public class AppTestSupport {

    /** A fresh start: the session singleton of an earlier test is dropped, the clock is today. */
    public static MainActivity start() throws Exception {
        Field session = AppSession.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sets the screen's date picker to today moved by the given number of days. */
    public static Calendar pickDate(Activity activity, int daysFromToday) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePicker picker = (DatePicker) activity.findViewById(R.id.datepicker);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return date;
    }

    /** A date as the screens store it: day/month/year, unpadded. */
    public static String stored(Calendar date) {
        return date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.YEAR);
    }

    /** Fills an event screen and submits it; a type of 0 leaves "Select Type". */
    public static Calendar fillEvent(Activity activity, String person, int type, String event, int daysFromToday) {
        type(activity, R.id.ETyourpersonname, person);
        ((Spinner) activity.findViewById(R.id.spselecttype)).setSelection(type);
        type(activity, R.id.ETaddeventstype, event);
        Calendar date = pickDate(activity, daysFromToday);
        click(activity, R.id.BTsubmit);
        return date;
    }

    /** Registers the couple on the first screen and lands on Home. */
    public static MainActivity registerCouple(String yourname, String lovername, int daysFromToday) throws Exception {
        MainActivity activity = start();
        type(activity, R.id.ETyourname, yourname);
        type(activity, R.id.ETyourlovername, lovername);
        pickDate(activity, daysFromToday);
        click(activity, R.id.BTsubmit);
        return activity;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
