/*
 * Adds an event for someone other than the partner: the form takes a person's name, a type from a
 * spinner, an event label, a date and a reminder flag. Submit validates the fields, rejects a date
 * after today and inserts a row through DBController, taking the user's own name from AppSession.
 * It then pops this screen and asks MainActivity for screen 3. The row uses the same columns the
 * lover form writes, with partnertype holding the spinner choice and eventstype holding the typed
 * label.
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

public class RegisterOtherevents extends Fragment implements View.OnClickListener
{
    private EditText ETyourpersonname,ETaddeventstype;
    private Spinner spselecttype;
    private DatePicker datepicker;
    /**
     * strrememberdate is a field here, set on each submit from the picked date as a month name and
     * day.
     */
    private String strcurrentDate="",strnotify="",strrememberdate="";
    private AppSession msession;
    private Calendar c;
    private CheckBox checknottify;
    private DBController controller;
    private Button BTsubmit;
    /**
     * Reused across submits; every submit writes the same keys, so no earlier value carries over.
     */
    private HashMap<String, String> queryValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.frag_other_events_register,container,false);
        ((MainActivity)getActivity()).TVtitle.setText("Add Other Events");
        ((MainActivity)getActivity()).IVback.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).IVedit.setVisibility(View.GONE);
        queryValues = new HashMap<String, String>();
        controller = new DBController(getActivity());
        msession=AppSession.getInstance(getActivity());
        c= Calendar.getInstance();
        SimpleDateFormat mdformat=new SimpleDateFormat("dd/MM/yyyy");
        strcurrentDate = mdformat.format(c.getTime());
        Log.e("strcurrentDate","==="+strcurrentDate);
        int_find_view_by_id(view);
        // The box is checked before the listener is attached, so strnotify is set by hand to match
        // it.
        checknottify.setChecked(true);
        strnotify="true";
        checknottify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checknottify.setChecked(true);
                    strnotify="true";
                }
                else
                {
                    strnotify="false";
                    checknottify.setChecked(false);
                }
            }
        });
        return view;
    }

    private void int_find_view_by_id(View view)
    {
        ETyourpersonname=view.findViewById(R.id.ETyourpersonname);
        ETaddeventstype=view.findViewById(R.id.ETaddeventstype);
        spselecttype=view.findViewById(R.id.spselecttype);
        // "Select Type" at position 0 is a placeholder that onClick rejects, so one of the other
        // four entries has to be chosen.
        String[] arraySpinner = new String[]
                {
                        "Select Type", "Child", "Friend", "Parents","Other"
                };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_layout, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spselecttype.setAdapter(adapter);

        datepicker=view.findViewById(R.id.datepicker);
        checknottify=view.findViewById(R.id.checknottify);
        BTsubmit=view.findViewById(R.id.BTsubmit);
        BTsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.BTsubmit:
                // DatePicker months are 0-based, so one is added, e.g. day 5 with month index 2
                // gives "5/3/" followed by the year.
                int newmonth=datepicker.getMonth()+1;
                String date=datepicker.getDayOfMonth()+"/"+newmonth+"/"+datepicker.getYear();
                String sp_type=spselecttype.getSelectedItem().toString();
                // Checked in order: person name, then type, then event label; the first failure
                // shows a toast and nothing is saved.
                if(ETyourpersonname.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Enter your name",Toast.LENGTH_SHORT).show();
                }
                else if(sp_type.equals("Select Type")||sp_type.equals(""))
                {
                    Toast.makeText(getActivity(),"Please select usertype",Toast.LENGTH_SHORT).show();
                }
                else if(ETaddeventstype.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Enter the events type",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                        Date date1 = sdf.parse(strcurrentDate);
                        Date date2 = sdf.parse(date);
                        SimpleDateFormat mdformatremeberdate = new SimpleDateFormat("MMMM ,dd");
                        // Computed before the future-date check, so a rejected date still
                        // overwrites strrememberdate until the next submit sets it again.
                        strrememberdate = mdformatremeberdate.format(date2);
                        // Both dates are at midnight, so today passes and only a later day opens
                        // the dialog and skips saving.
                        if(date1.compareTo(date2)<0)
                        {
                            opencustomdialog("Selected date must not be in the future");
                        }
                        else
                        {
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();
                            if (view != null && imm.isAcceptingText()) imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            // yourname comes from the session, so it is whatever value the session
                            // holds for that key at the moment of submit.
                            queryValues.put("yourname",msession.getyourname());
                            queryValues.put("partnername",ETyourpersonname.getText().toString());
                            queryValues.put("partnertype",spselecttype.getSelectedItem().toString());
                            queryValues.put("partnermeetdate",date);
                            queryValues.put("partnertext","");
                            // Every row from this form gets the fixed value "hello" in
                            // partnerothertype; the query after the switch passes the same value
                            // to checkpartnerdata.
                            queryValues.put("partnerothertype","hello");
                            queryValues.put("partnerimage","");
                            queryValues.put("yourimage","");
                            queryValues.put("remembermoments",strnotify);
                            queryValues.put("rememberdate",strrememberdate);
                            queryValues.put("eventstype",ETaddeventstype.getText().toString());
                            // After the insert, this form is popped from the back stack before
                            // screen 3 is shown.
                            controller.insertpartnerdata(queryValues);
                            ((MainActivity)getActivity()).popBackStack();
                            ((MainActivity)getActivity()).displayScreen(3, null);
                        }
                    }
                    catch(Exception e){
                        // A parse failure, or any other exception, is only logged; nothing is
                        // saved and no message is shown.
                        Log.e("Exception",""+e);
                    }
                }
                // Runs on every submit tap, whatever the outcome, and only logs the result.
                ArrayList<HashMap<String, String>> userListapplication =controller.checkpartnerdata("hello");
                Log.e("userapplicationother",""+userListapplication);
                break;
        }

    }

    private void opencustomdialog(String message) {
        // With setCancelable(false), back and outside touches do not close the dialog, so only the
        // OK button dismisses it.
        final Dialog dialog=new Dialog(getActivity(), R.style.DialogFragmentTheme);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView TVmessage=dialog.findViewById(R.id.TVmessage);
        TVmessage.setText(message);
        Button btn_ok=dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
