/*
 * Edits one stored event record and writes it back through DBController. The argument bundle
 * supplies the record's fields, which fill the name field, type spinner, date picker and reminder
 * checkbox. On submit the form is checked: a name is entered, a real type is chosen and the date
 * is not after today. All columns are then written by id, and MainActivity is told to pop the back
 * stack and show screen 3. int_find_view_by_id must run before the checkbox and date picker are
 * touched, and partnertype must already be read, because the spinner's preselection uses it.
 */
package com.evtarix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtarix.R;
import com.evtarix.activity.MainActivity;
import com.evtarix.database.DBController;
import com.evtarix.util.AppSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The fragment is its own click listener and is registered only on BTsubmit, so onClick handles
 * that single id.
 */
public class  EditRecentsevents extends Fragment implements View.OnClickListener{

    private AppSession msession;
    private DatePicker datepicker;
    private CheckBox checknottify;
    private EditText ETyourpersonname;
    /**
     * Reused across submits; every key is overwritten on each successful save, so no values are
     * left over from an earlier click.
     */
    private HashMap<String, String> queryValues;
    private DBController controller;
    private String yourname = "";
    private String partnertext = "";
    private String partnermeetdate = "";
    private String partnertype= "";
    private String id= "";
    private String partnername= "";
    /**
     * Holds the reminder state as the string "true" or "false", not a boolean, because that is how
     * it is read from and written to the record.
     */
    private String strnotify= "";
    private String streventstype= "";



    private Button BTsubmit;
    private Spinner spselecttype;

    private Calendar c;
    /**
     * Today's date as dd/MM/yyyy, fixed when the view is created; it is the upper bound for the
     * chosen date on submit.
     */
    private String strcurrentDate = "";



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_other_events_register, container, false);
        ((MainActivity)getActivity()).TVtitle.setText("Edit Details");
        ((MainActivity)getActivity()).IVback.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).IVedit.setVisibility(View.GONE);
        queryValues = new HashMap<String, String>();
        controller = new DBController(getActivity());
        msession = AppSession.getInstance(getActivity());
        c = Calendar.getInstance();
        // Formatting today and later parsing it back drops the time of day, so the submit check
        // compares whole calendar days only.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
        strcurrentDate = mdformat.format(c.getTime());
        Log.e("strcurrentDate", "===" + strcurrentDate);
        // The fragment needs arguments with these keys; the bundle and several of its strings are
        // dereferenced without null checks.
        Bundle bundle = this.getArguments();
         yourname =  bundle.getString("yourname");
         partnertext = bundle.getString("partnertext");
         partnermeetdate = bundle.getString("partnermeetdate");
        partnertype  = bundle.getString("partnertype");
         id =  bundle.getString("id");
         partnername = bundle.getString("partnername");
         strnotify = bundle.getString("remembermoments");
        streventstype = bundle.getString("eventstype");
        int_find_view_by_id(view);

        // Any stored value other than exactly "true" is normalised to "false" here, so strnotify
        // always holds one of the two strings after this block.
        if(strnotify.equals("true"))
        {
            checknottify.setChecked(true);
            strnotify = "true";

        }

        else
        {
            checknottify.setChecked(false);
            strnotify = "false";
        }

        // Keeps strnotify in step with the checkbox; calling setChecked with the state it already
        // has does not fire this listener again, so there is no loop.
        checknottify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Is the view now checked?

                if(isChecked)
                {
                    checknottify.setChecked(true);
                    strnotify = "true";


                }
                else
                {
                    checknottify.setChecked(false);
                    strnotify = "false";

                }
            }
        });

        // The stored date must have three numeric parts separated by slashes, day first, or the
        // parse throws. For example, "7/3/Y" sets the picker to day 7, month index 2.
        String[] separated = partnermeetdate.split("/");

        int date = Integer.parseInt(separated[0]);
        int month = Integer.parseInt(separated[1]);
        int year = Integer.parseInt(separated[2]);
        // Stored month is 1-based, DatePicker expects 0-based
        datepicker.updateDate(year,month - 1,date);


        ETyourpersonname.setText(partnername);

        return view;
    }

    private void int_find_view_by_id(View view) {
        ETyourpersonname = view.findViewById(R.id.ETyourpersonname);
        spselecttype = view.findViewById(R.id.spselecttype);
        // The first entry is a placeholder that onClick rejects; the stored partnertype must match
        // one of these strings exactly to be preselected.
        String[] arraySpinner = new String[] {
                "Select Type", "Child", "Friend", "Parents", "Other"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spselecttype.setAdapter(adapter);
        if (partnertype != null) {
            int spinnerPosition = adapter.getPosition(partnertype);
            spselecttype.setSelection(spinnerPosition);
        }


        datepicker = view.findViewById(R.id.datepicker);
        checknottify = view.findViewById(R.id.checknottify);
        BTsubmit = view.findViewById(R.id.BTsubmit);
        BTsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.BTsubmit:

                // DatePicker months run from 0, so index 2 becomes 3, and day 7 gives "7/3/Y". Day
                // and month are not zero-padded, and the dd/MM/yyyy parse below still accepts
                // that.
                int newmonth = datepicker.getMonth() + 1;
                String date = datepicker.getDayOfMonth() + "/" + newmonth + "/" + datepicker.getYear();
                String sp_type = spselecttype.getSelectedItem().toString();

                // Checks run in order: a name first, then a type. Only the first failing check
                // shows its message.
                if (ETyourpersonname.getText().toString().equals("")) {

                    Toast.makeText(getActivity(), "Enter your name", Toast.LENGTH_SHORT).show();
                } else if(sp_type.equals("Select Type") || sp_type.equals(""))
                {
                    Toast.makeText(getActivity(), "Please select usertype", Toast.LENGTH_SHORT).show();
                }


                else {
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date datecurrent = sdf.parse(strcurrentDate);
                        Date date1 = sdf.parse(date);
                        // Builds the reminder label from the chosen date as the full month name, a
                        // space, a comma and the two-digit day, in the device's default locale.
                        String strrememberdate = new SimpleDateFormat("MMMM ,dd").format(date1);

                        // A negative result means the chosen day is after today. The same day
                        // passes, because both values are midnight of their day.
                        if (datecurrent.compareTo(date1) < 0) {
                            opencustomdialog("Selected date must not be in the future");
                        } else {

                            // The keyboard is hidden only when a view has focus and the input
                            // method is accepting text, so the window token lookup is never made
                            // without a focused view.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                if (imm.isAcceptingText()) {
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                }
                            }

                            // The owner's name comes from the session, not from the bundle. Every
                            // column is written, since update_other_events stores NULL for a
                            // missing key; the event type is kept as the row had it.
                            queryValues.put("yourname", msession.getyourname());
                            queryValues.put("partnername", ETyourpersonname.getText().toString());
                            queryValues.put("partnertype", spselecttype.getSelectedItem().toString());
                            queryValues.put("partnermeetdate", date);
                            // These fixed values replace whatever the row held for these columns
                            // on every edit.
                            queryValues.put("partnertext","");
                            queryValues.put("partnerothertype","hello");
                            queryValues.put("partnerimage","");
                            queryValues.put("yourimage","");
                            // The id from the bundle selects which row is updated.
                            queryValues.put("id",id);
                            queryValues.put("remembermoments",strnotify);
                            queryValues.put("rememberdate",strrememberdate);
                            queryValues.put("eventstype",streventstype);
                            controller.update_other_events(queryValues);
                            ((MainActivity) getActivity()).popBackStack();
                            ((MainActivity)getActivity()).displayScreen(3,null);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                    }
                }
                // This query runs after every submit click, whichever branch was taken, even after
                // a failed check, and its result is only logged.
                ArrayList<HashMap<String, String>> userListapplication = controller.checkpartnerdata("hello");
                Log.e("userapplicationother","" + userListapplication);
                break;

        }
    }

    /**
     * Shows a modal message that cannot be cancelled with back or an outside tap; only its OK
     * button dismisses it.
     */
    private void opencustomdialog(String message) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentTheme);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView TVmessage = dialog.findViewById(R.id.TVmessage);
        TVmessage.setText(message);

        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



}
