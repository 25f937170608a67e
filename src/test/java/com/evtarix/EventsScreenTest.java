/*
 * Drives screen 3 and the add and edit screens it opens, as a user would, through AppTestSupport.
 * The couple is registered 400 days back, so their own row is not dated today. Each test checks
 * the stored rows through DBController's other-events query. The shown rows are checked by
 * building an item view from the list's adapter. Stored dates are compared in their unpadded
 * day/month/year form, and reminders in the "MMMM ,dd" form that ReminderReceiver matches.
 */
package com.evtarix;

import static com.evtarix.AppTestSupport.click;
import static com.evtarix.AppTestSupport.fillEvent;
import static com.evtarix.AppTestSupport.idle;
import static com.evtarix.AppTestSupport.registerCouple;
import static com.evtarix.AppTestSupport.stored;
import static com.evtarix.AppTestSupport.text;
import static com.evtarix.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtarix.activity.MainActivity;
import com.evtarix.database.DBController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EventsScreenTest {

    /** Home, then its events button. */
    private static MainActivity openEvents() throws Exception {
        MainActivity activity = registerCouple("Sam", "Alex", -400);
        click(activity, R.id.BTaddallevents);
        assertEquals("All Events", activity.TVtitle.getText().toString());
        return activity;
    }

    /**
     * Checks that a successful submit returns to the events list, so a title other than "All
     * Events" afterwards means the input was refused.
     */
    private static Calendar addEvent(MainActivity activity, String person, int type, String event, int daysFromToday) {
        click(activity, R.id.BTaddevents);
        assertEquals("Add Other Events", activity.TVtitle.getText().toString());
        Calendar date = fillEvent(activity, person, type, event, daysFromToday);
        assertEquals("All Events", activity.TVtitle.getText().toString());
        return date;
    }

    private static ListView list(MainActivity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String title(ListView list, int position) {
        // A null convertView makes the adapter inflate a new item, so the text is read from the
        // adapter itself, whatever the ListView has laid out.
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(R.id.TVtitle)).getText().toString();
    }

    private static ArrayList<HashMap<String, String>> events(MainActivity activity) {
        return new DBController(activity).checkpartnerdata("hello");
    }

    /**
     * Uses ReminderReceiver's pattern, so a match here means that day's run finds the row.
     */
    private static String rememberDate(Calendar date) {
        return new SimpleDateFormat("MMMM ,dd").format(date.getTime());
    }

    @Test
    public void eventsScreenListsTheOtherEventsAndTodays() throws Exception {
        MainActivity activity = registerCouple("Sam", "Alex", -400);
        DBController controller = new DBController(activity);
        // These rows go straight into the database, one long past and one dated today in the
        // stored form; both are other events.
        for (String date : new String[]{"5/3/2020", stored(Calendar.getInstance())}) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("partnername", "Max");
            row.put("partnertype", "Child");
            row.put("partnermeetdate", date);
            row.put("partnerothertype", "hello");
            row.put("remembermoments", "true");
            row.put("eventstype", "Birthday");
            controller.insertpartnerdata(row);
        }
        // The list screen is opened after the inserts, since its queries run only when its view is
        // created.
        click(activity, R.id.BTaddallevents);

        ListView other = list(activity, R.id.LVotherevents);
        ListView today = list(activity, R.id.LVrecentevents);
        // Both rows are other events, but only today's matches the date query, so the lists hold 2
        // and 1. The double spaces belong to the adapters' texts.
        assertEquals(2, other.getAdapter().getCount());
        assertEquals("Birthday events from the  ( Max  )", title(other, 0));
        assertEquals(1, today.getAdapter().getCount());
        assertEquals("You have meet with your Max  (Child)", title(today, 0));
    }

    @Test
    public void addedEventIsSavedWithItsReminderAndListed() throws Exception {
        MainActivity activity = openEvents();
        // Spinner position 2 is stored as "Friend"; position 0 is "Select Type".
        Calendar date = addEvent(activity, "Max", 2, "Birthday", -10);

        ArrayList<HashMap<String, String>> rows = events(activity);
        assertEquals(1, rows.size());
        assertEquals("Max", rows.get(0).get("partnername"));
        assertEquals("Friend", rows.get(0).get("partnertype"));
        assertEquals("Birthday", rows.get(0).get("eventstype"));
        assertEquals(stored(date), rows.get(0).get("partnermeetdate"));
        // The reminder box was left untouched, and the row is saved with "true".
        assertEquals("true", rows.get(0).get("remembermoments"));
        assertEquals(rememberDate(date), rows.get(0).get("rememberdate"));
        assertEquals("Birthday events from the  ( Max  )", title(list(activity, R.id.LVotherevents), 0));
    }

    @Test
    public void addEventRefusesIncompleteInputAndAFutureDate() throws Exception {
        MainActivity activity = openEvents();
        click(activity, R.id.BTaddevents);
        // Each submit retypes every field, so only the one field left empty or wrong fails its
        // check.
        fillEvent(activity, "", 2, "Birthday", -10);
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        fillEvent(activity, "Max", 0, "Birthday", -10);
        assertEquals("Please select usertype", ShadowToast.getTextOfLatestToast());
        fillEvent(activity, "Max", 2, "", -10);
        assertEquals("Enter the events type", ShadowToast.getTextOfLatestToast());
        fillEvent(activity, "Max", 2, "Birthday", 3);
        // A date three days ahead is refused through a dialog, not a toast.
        assertEquals("Selected date must not be in the future", text(ShadowDialog.getLatestDialog(), R.id.TVmessage));

        assertEquals("Add Other Events", activity.TVtitle.getText().toString());
        assertTrue(events(activity).isEmpty());
    }

    @Test
    public void tappedEventIsEditedInTheSameRow() throws Exception {
        MainActivity activity = openEvents();
        addEvent(activity, "Max", 2, "Birthday", -10);
        String id = events(activity).get(0).get("id");

        // The listener reads only the position; idle lets the transaction to screen 5 that
        // displayScreen committed run.
        list(activity, R.id.LVotherevents).performItemClick(null, 0, 0);
        idle();
        assertEquals("Edit Details", activity.TVtitle.getText().toString());
        assertEquals("Max", text(activity, R.id.ETyourpersonname));
        assertEquals("Friend", ((Spinner) activity.findViewById(R.id.spselecttype)).getSelectedItem());
        assertEquals("Birthday", text(activity, R.id.ETaddeventstype));
        ((CheckBox) activity.findViewById(R.id.checknottify)).setChecked(false);
        // The future date is refused before anything is written, so the row keeps its old name.
        fillEvent(activity, "Maxine", 3, "Graduation", 5);
        assertEquals("Selected date must not be in the future", text(ShadowDialog.getLatestDialog(), R.id.TVmessage));
        assertEquals("Max", events(activity).get(0).get("partnername"));
        Calendar date = fillEvent(activity, "Maxine", 3, "Graduation", -20);

        assertEquals("All Events", activity.TVtitle.getText().toString());
        ArrayList<HashMap<String, String>> rows = events(activity);
        assertEquals(1, rows.size());
        // The same id shows the edit updated the row rather than adding one; position 3 is stored
        // as "Parents" and the unchecked box as "false".
        assertEquals(id, rows.get(0).get("id"));
        assertEquals("Parents", rows.get(0).get("partnertype"));
        assertEquals(stored(date), rows.get(0).get("partnermeetdate"));
        assertEquals("false", rows.get(0).get("remembermoments"));
        assertEquals(rememberDate(date), rows.get(0).get("rememberdate"));
        assertEquals("Graduation events from the  ( Maxine  )", title(list(activity, R.id.LVotherevents), 0));
    }

    @Test
    public void todaysEventIsEditedWithItsTypeEventAndReminderKept() throws Exception {
        MainActivity activity = openEvents();
        // Dated today, the event shows in both lists; tapping it in today's list opens screen 6.
        Calendar today = addEvent(activity, "Max", 3, "Anniversary", 0);

        list(activity, R.id.LVrecentevents).performItemClick(null, 0, 0);
        idle();
        assertEquals("Edit Details", activity.TVtitle.getText().toString());
        assertEquals("Max", text(activity, R.id.ETyourpersonname));
        assertEquals("Parents", ((Spinner) activity.findViewById(R.id.spselecttype)).getSelectedItem());
        // Only the name changes; the type, event and reminder come from the row's Bundle and are
        // saved back as they were.
        type(activity, R.id.ETyourpersonname, "Mom");
        click(activity, R.id.BTsubmit);

        assertEquals("All Events", activity.TVtitle.getText().toString());
        HashMap<String, String> row = events(activity).get(0);
        assertEquals("Mom", row.get("partnername"));
        assertEquals("Parents", row.get("partnertype"));
        assertEquals("Anniversary", row.get("eventstype"));
        assertEquals("true", row.get("remembermoments"));
        assertEquals(rememberDate(today), row.get("rememberdate"));
        assertEquals("Anniversary events from the  ( Mom  )", title(list(activity, R.id.LVotherevents), 0));
    }

    @Test
    public void longPressDeletesTheEventFromTheDatabaseAndBothLists() throws Exception {
        MainActivity activity = openEvents();
        addEvent(activity, "Max", 2, "Birthday", 0);
        ListView other = list(activity, R.id.LVotherevents);
        ListView today = list(activity, R.id.LVrecentevents);
        assertEquals(1, today.getAdapter().getCount());

        // The listener is called directly with a null view, since it reads only the position.
        other.getOnItemLongClickListener().onItemLongClick(other, null, 0, 0);
        assertTrue(events(activity).isEmpty());
        // Both counts fall to 0 because the long press requeries both adapters.
        assertEquals(0, other.getAdapter().getCount());
        assertEquals(0, today.getAdapter().getCount());
    }
}
