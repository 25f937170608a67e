/*
 * Shows the couple's names and photos from the app session, and how long they have been together
 * since the partner meet date stored in the database under the lover's name. onCreateView binds
 * the views and loads the photos. It then reads the first matching record, formats the
 * anniversary's month and day, and picks the year of the next anniversary. Last, it calls
 * printDifference, which fills the three result labels from the day count between the meet date
 * and today. The anniversary text and year are kept in fields because onCreateView writes them
 * before printDifference reads them. The button hides the keyboard and asks MainActivity to switch
 * screens.
 */
package com.evtarix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evtarix.R;
import com.evtarix.activity.MainActivity;
import com.evtarix.database.DBController;
import com.evtarix.util.AppSession;
import com.evtarix.util.CircularImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class HomeLover extends Fragment implements View.OnClickListener {
    private TextView TVyourphoto, TVloverphoto, TVresultanniversary, TVresultotherword, TVresulttogetther;
    /**
     * strannivarydate holds the meet date formatted as month name, comma and day; the anniversary
     * label shows it followed by strcurrentyear.
     */
    private String strcurrentDate = "", strannivarydate = "";
    private AppSession msession;
    private DBController controller;
    private HashMap<String, String> queryValues;
    /**
     * A single Calendar read at view creation supplies both today's date and the current month, so
     * both come from the same instant.
     */
    private Calendar c;
    private Button BTaddallevents;
    private CircularImageView IVloverprofileimage, IVownprofileimage;
    /**
     * Starts as the current year and is raised by one when the anniversary month is earlier than
     * the current month.
     */
    private String strcurrentyear = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_lover, container, false);
        queryValues = new HashMap<>();
        controller = new DBController(getActivity());
        msession = AppSession.getInstance(getActivity());
        c = Calendar.getInstance();
        strcurrentyear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        Log.e("strcurrentyear", "" + strcurrentyear);
        ((MainActivity) getActivity()).TVtitle.setText("Your Lover");
        ((MainActivity) getActivity()).IVback.setVisibility(View.GONE);
        ((MainActivity) getActivity()).IVedit.setVisibility(View.VISIBLE);
        TVresultanniversary = view.findViewById(R.id.TVresultanniversary);
        TVresultotherword = view.findViewById(R.id.TVresultotherword);
        TVresulttogetther = view.findViewById(R.id.TVresulttogetther);
        TVyourphoto = view.findViewById(R.id.TVyourphoto);
        TVloverphoto = view.findViewById(R.id.TVloverphoto);
        TVyourphoto.setText(msession.getyourname());
        TVloverphoto.setText(msession.getlovername());
        IVloverprofileimage = view.findViewById(R.id.IVloverprofileimage);
        IVownprofileimage = view.findViewById(R.id.IVownprofileimage);
        // Both paths come from the session; when no file exists at a path, that image view keeps
        // whatever the layout gives it.
        File imgFilelover = new File(msession.getloverimage());
        File imgFileyour = new File(msession.getyourimage());
        if (imgFilelover.exists()) {

            Bitmap myBitmaplover = BitmapFactory.decodeFile(imgFilelover.getAbsolutePath());
            IVloverprofileimage.setImageBitmap(myBitmaplover);
        }
        if (imgFileyour.exists()) {
            Bitmap bitmapbytesyour = BitmapFactory.decodeFile(imgFileyour.getAbsolutePath());
            IVownprofileimage.setImageBitmap(bitmapbytesyour);
        }
        BTaddallevents = view.findViewById(R.id.BTaddallevents);
        BTaddallevents.setOnClickListener(this);
        try {
            // Stored meet dates must follow this day/month/year pattern; text that does not parse
            // throws ParseException, which is caught at the end, leaving the result labels unset.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy");
            SimpleDateFormat format2 = new SimpleDateFormat("MMMM , dd ");
            // English month names, whatever the device language, to match the checks below.
            SimpleDateFormat formatmonthcheck = new SimpleDateFormat("MMMM", Locale.ENGLISH);
            // Nothing is looked up or computed when no lover name is stored, so the result labels
            // keep their layout text.
            if (!msession.getlovername().equals("")) {
                ArrayList<HashMap<String, String>> userListapplication = controller.checkdatathroughname(msession.getlovername());
                Log.e("userListapplication", "" + userListapplication);
                // Only the first row returned for the name is used; an empty result skips the
                // whole calculation.
                if (userListapplication.size() > 0) {
                    String partnermeetdate = userListapplication.get(0).get("partnermeetdate");
                    // Formatting today and parsing it back drops the time of day, so both dates
                    // are local midnights and their difference is a whole number of days.
                    strcurrentDate = simpleDateFormat.format(c.getTime());
                    Date datecurrent = simpleDateFormat.parse(strcurrentDate);
                    Date datesaved = simpleDateFormat.parse(partnermeetdate);
                    System.out.println(format2.format(datesaved));
                    Log.e("strannivarydate", "" + format2.format(datesaved));
                    strannivarydate = format2.format(datesaved);
                    String strmonth = formatmonthcheck.format(datesaved);
                    // Calendar.MONTH is zero-based, January = 0, as are the Calendar.JANUARY to
                    // Calendar.DECEMBER constants the branches below compare it with.
                    int currentmonth = c.get(Calendar.MONTH);

                    Log.e("strmonth+currentmonth", "" + strmonth + "===" + currentmonth);

                    // If the anniversary month has already passed this year, show next year's date
                    if (strmonth.equals("January")) {
                        if (Calendar.JANUARY < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("February")) {
                        if (Calendar.FEBRUARY < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("March")) {
                        if (Calendar.MARCH < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("April")) {
                        if (Calendar.APRIL < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("May")) {
                        if (Calendar.MAY < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("June")) {
                        if (Calendar.JUNE < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("July")) {
                        if (Calendar.JULY < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("August")) {
                        if (Calendar.AUGUST < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("September")) {
                        if (Calendar.SEPTEMBER < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("October")) {
                        if (Calendar.OCTOBER < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("November")) {
                        if (Calendar.NOVEMBER < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    } else if (strmonth.equals("December")) {
                        if (Calendar.DECEMBER < currentmonth) {
                            strcurrentyear = String.valueOf(Integer.parseInt(strcurrentyear) + 1);
                        }
                    }
                    Log.e("strcurrentyear", "" + strcurrentyear);
                    // The meet date is the start and today the end; a meet date later than today
                    // gives a negative difference and negative counts.
                    printDifference(datesaved, datecurrent);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the add-all-events button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.BTaddallevents:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getActivity().getCurrentFocus();
                // The keyboard is hidden before the screen switch; the null check is needed
                // because getWindowToken is called on the focused view, and there may be none.
                if (focusedView != null && imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                ((MainActivity) getActivity()).displayScreen(3, null);
                break;
        }
    }

    /**
     * Takes two dates and writes three labels: years plus leftover weeks, then months, weeks and
     * days as alternatives, then the anniversary text with the chosen year. It relies on
     * strannivarydate and strcurrentyear already being set, and on the labels being bound.
     */
    public void printDifference(Date startDate, Date endDate) {
        //milliseconds, between the two local dates: a daylight-saving change in between adds or
        // takes away no hour
        TimeZone zone = TimeZone.getDefault();
        long different = endDate.getTime() + zone.getOffset(endDate.getTime())
                - startDate.getTime() - zone.getOffset(startDate.getTime());

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        // The division is done in long arithmetic before widening to float, so any fraction is
        // lost; this value is only logged.
        float daysBetween = (different / (1000 * 60 * 60 * 24));
        Log.e("daysBetween", "" + daysBetween);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // Peels off days, then hours, minutes and seconds by successive division and remainder.
        // With both inputs at local midnight, the hours, minutes and seconds come out as zero;
        // they are only printed and logged.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
        Log.e("Resultsd", "" + elapsedDays + "==" + elapsedHours + "==" + elapsedMinutes + "," + elapsedSeconds);

        // Years use 365-day years, with leap days ignored. For 800 days: years = 2 and leftdays =
        // 70. months = 26 (800 / 30) is only logged. newmonths = 26 from 800 / 30.4375, the
        // average month length of 365.25 / 12. weeks = 114.
        int days = (int) elapsedDays;
        int years = days / 365;
        int months = days / 30;
        long newmonths = (long) (elapsedDays / 30.4375);
        int weeks = days / 7;
        int leftdays = days % 365;

        Log.e("left days1", "==" + leftdays);
        Log.e("years", "==" + years);
        Log.e("months", "==" + months);
        Log.e("newmonths", "==" + newmonths);
        Log.e("weeks", "==" + weeks);


        // This recomputes the same remainder as leftdays; 70 leftover days give myweek = 10, so
        // the first label reads 2 years and 10 weeks. Days beyond whole weeks are dropped.
        int myearmodule = days % 365;
        Log.e("myearmodule==", "==" + myearmodule);
        int myweek = myearmodule / 7;
        Log.e("myweek==", "==" + myweek);

        TVresulttogetther.setText(years + "  " + "years and" + "  " + myweek + "  " + "weeks" + "  ");
        // The three figures are separate measures of the same total, each counted from day zero,
        // not parts that add up.
        TVresultotherword.setText(newmonths + "  " + "months" + " \n\n " + "or" + "  " + weeks + "  " + "weeks" + "\n\n " + " or" + "  " + days + "  " + "days");
        // Shows the month, day and chosen year of the next anniversary.
        TVresultanniversary.setText(strannivarydate + "  " + strcurrentyear);

    }

}
