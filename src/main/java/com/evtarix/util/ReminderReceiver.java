package com.evtarix.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evtarix.database.DBController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Run once a day by MainActivity's alarm: posts one notification for each row remembered today
 * whose remembermoments is "true", naming the person and the event.
 */
public class ReminderReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "reminders";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
		// rememberdate is saved as month name and day, e.g. "March ,07", so today is written so too.
		String today = new SimpleDateFormat("MMMM ,dd").format(new Date());
		for (HashMap<String, String> row : new DBController(context).checkrememberdatadate(today))
		{
			if (!"true".equals(row.get("remembermoments")))
				continue;
			// Other events carry their event type; the lover's row is the day the couple met.
			String event = "hello".equals(row.get("partnerothertype")) ? row.get("eventstype") : "Anniversary";
			// A builder hands back its own Notification, so each row gets a new one.
			Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
			builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
					.setContentTitle(row.get("partnername"))
					.setContentText(event);
			manager.notify(Integer.parseInt(row.get("id")), builder.build());
		}
	}
}
