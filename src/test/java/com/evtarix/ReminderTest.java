/*
 * Robolectric tests for the daily reminder. Each test registers a couple, adds events through the
 * UI, then fires the repeating alarm MainActivity scheduled and checks which notifications it
 * posted. A notification's title is a person's name and its text is the event name.
 */
package com.evtarix;

import static com.evtarix.AppTestSupport.click;
import static com.evtarix.AppTestSupport.idle;
import static com.evtarix.AppTestSupport.fillEvent;
import static com.evtarix.AppTestSupport.registerCouple;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;

import com.evtarix.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Fires the daily alarm that MainActivity set on its start, and returns what it posted. */
    private static List<Notification> fireDailyAlarm(MainActivity activity) throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Checks that the alarm repeats daily before firing it.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        alarm.operation.send();
        // Lets the main looper deliver the broadcast so its notifications exist before they are
        // read.
        idle();
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void addEvent(MainActivity activity, String person, String event, int daysFromToday, boolean notify) {
        click(activity, R.id.BTaddevents);
        ((CheckBox) activity.findViewById(R.id.checknottify)).setChecked(notify);
        fillEvent(activity, person, 1, event, daysFromToday);
    }

    @Test
    public void onlyTodaysMomentsMarkedToNotifyAreReminded() throws Exception {
        // The relationship date is 400 days back, which is never a calendar anniversary, so no
        // couple reminder is expected today.
        MainActivity activity = registerCouple("Sam", "Alex", -400);
        click(activity, R.id.BTaddallevents);
        addEvent(activity, "Max", "Birthday", 0, true);
        addEvent(activity, "Ana", "Graduation", 0, false);
        // Leo's event is due today except for its date, ten days back, so it must not be reminded.
        addEvent(activity, "Leo", "Wedding", -10, true);

        List<Notification> posted = fireDailyAlarm(activity);
        assertEquals(1, posted.size());
        assertEquals("Max", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Birthday", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void loverAndEventOnTheSameDayEachGetTheirOwnReminder() throws Exception {
        LocalDate today = LocalDate.now();
        // DAYS.between gives a negative count, about -1461, landing on today's date four years
        // back, so the anniversary falls today even across a leap day.
        MainActivity activity = registerCouple("Sam", "Alex", (int) ChronoUnit.DAYS.between(today, today.minusYears(4)));
        click(activity, R.id.BTaddallevents);
        addEvent(activity, "Lena", "Visit", 0, true);

        // Keyed by title, so a size of 2 proves two distinct people were reminded.
        Map<String, String> reminders = new HashMap<>();
        for (Notification posted : fireDailyAlarm(activity))
            reminders.put(posted.extras.getString(Notification.EXTRA_TITLE), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, reminders.size());
        assertEquals("Anniversary", reminders.get("Alex"));
        assertEquals("Visit", reminders.get("Lena"));
    }
}
