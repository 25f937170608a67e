package com.evtarix.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.R;
import com.evtarix.fragment.AllEvents;
import com.evtarix.fragment.EditLover;
import com.evtarix.fragment.EditOtherevents;
import com.evtarix.fragment.EditRecentsevents;
import com.evtarix.fragment.HomeLover;
import com.evtarix.fragment.RegisterLoverold;
import com.evtarix.fragment.RegisterOtherevents;
import com.evtarix.util.AppSession;
import com.evtarix.util.ReminderReceiver;

/**
 * The one activity: its own title bar (IVback, TVtitle, IVedit), which each screen sets, above a
 * container that shows one screen at a time.
 */
public class MainActivity extends FragmentActivity
{
    public TextView TVtitle;
    public ImageView IVback, IVedit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TVtitle = findViewById(R.id.TVtitle);
        IVback = findViewById(R.id.IVback);
        IVedit = findViewById(R.id.IVedit);
        IVback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        IVedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayScreen(2, null);
            }
        });
        // The first screen stays off the back stack, so going back from it leaves the app. A
        // recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState == null)
        {
            Fragment first = AppSession.getInstance(this).getlovername().equals("") ? new RegisterLoverold() : new HomeLover();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, first).commit();
        }
        // Today's reminders are looked for now, then once a day.
        PendingIntent reminders = PendingIntent.getBroadcast(this, 0, new Intent(this, ReminderReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, reminders);
    }

    /**
     * Shows screen n in the container, with bundle as its arguments, over the current screen:
     * 0 RegisterLoverold, 1 HomeLover, 2 EditLover, 3 AllEvents, 4 RegisterOtherevents,
     * 5 EditOtherevents, 6 EditRecentsevents.
     */
    public void displayScreen(int n, Bundle bundle)
    {
        Fragment fragment;
        switch (n)
        {
            case 1:
                fragment = new HomeLover();
                break;
            case 2:
                fragment = new EditLover();
                break;
            case 3:
                fragment = new AllEvents();
                break;
            case 4:
                fragment = new RegisterOtherevents();
                break;
            case 5:
                fragment = new EditOtherevents();
                break;
            case 6:
                fragment = new EditRecentsevents();
                break;
            default:
                fragment = new RegisterLoverold();
                break;
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public void popBackStack()
    {
        getSupportFragmentManager().popBackStack();
    }
}
