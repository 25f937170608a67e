package com.evtarix;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evtarix.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity under Robolectric as a new user would and prints the title and the texts of
 * the screen it shows. Run by the README's start command, not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        // Robolectric's clock starts in 1970: today is what a user's phone would show.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.TVtitle.getText() + " ==");
        print(activity.findViewById(R.id.container));
    }

    private static void print(View view) {
        if (view instanceof DatePicker) {
            DatePicker date = (DatePicker) view;
            System.out.println("Date: " + date.getDayOfMonth() + "/" + (date.getMonth() + 1) + "/" + date.getYear());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
