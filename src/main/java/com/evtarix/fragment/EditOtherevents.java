/*
 * Edits an existing record of another person's event: their name, relation type, event type, date
 * and reminder flag. All starting values come from the fragment's arguments bundle, which must be
 * set before the view is created; they fill the form, the spinner and the date picker. On submit
 * it checks the three inputs and rejects a date after today. It then updates the row with the
 * passed id through DBController and switches the main activity to screen 3.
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

public class EditOtherevents extends Fragment implements View.OnClickListener {
    private EditText ETyourpersonname, ETaddeventstype;
    private DatePicker datepicker;
    private Spinner spselecttype;
    private CheckBox checknottify;
    /**
     * Values copied from the arguments bundle. id selects the row to update, and strnotify then
     * tracks the checkbox as "true" or "false".
     */
    private String yourname = "", partnertext = "", partnermeetdate = "", partnertype = "", id = "",
            partnername = "", strnotify = "", strrememberdate = "", streventstype = "";
    private Button BTsubmit;
    private Calendar c;
    private AppSession msession;
    private DBController controller;
    /**
     * Today's date as dd/MM/yyyy text; each submit compares the chosen date against it.
     */
    private String strcurrentDate = "";
    private HashMap<String, String> queryValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_other_events_register, container, false);
        ((MainActivity) getActivity()).TVtitle.setText("Edit Details");
        ((MainActivity) getActivity()).IVback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).IVedit.setVisibility(View.GONE);
        queryValues = new HashMap<String, String>();
        controller = new DBController(getActivity());
        msession = AppSession.getInstance(getActivity());
        c = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
        strcurrentDate = mdformat.format(c.getTime());
        Log.e("strcurrentDate", "===" + strcurrentDate);


        // getArguments must return a bundle holding these keys. A missing bundle, or a missing
        // remembermoments or partnermeetdate value, makes the calls below throw.
        Bundle bundle = this.getArguments();
        yourname = bundle.getString("yourname");
        partnertext = bundle.getString("partnertext");
        partnermeetdate = bundle.getString("partnermeetdate");
        partnertype = bundle.getString("partnertype");
        id = bundle.getString("id");
        partnername = bundle.getString("partnername");
        strnotify = bundle.getString("remembermoments");
        streventstype = bundle.getString("eventstype");
        // partnertype must be read before this call, because the spinner selection is set inside
        // it.
        int_find_view_by_id(view);
        // Only the exact text "true" checks the box; anything else is normalised to "false".
        if (strnotify.equals("true")) {
            checknottify.setChecked(true);
            strnotify = "true";

        } else {
            checknottify.setChecked(false);
            strnotify = "false";

        }
        // Keeps strnotify in step with the checkbox so that the submit sends its current state.
        checknottify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checknottify.setChecked(true);
                    strnotify = "true";
                } else {
                    checknottify.setChecked(false);
                    strnotify = "false";

                }
            }
        });
        // The date is stored as day/month/year. The month part is lowered by one because
        // DatePicker months start at 0, so 12 becomes 11.
        String[] separated = partnermeetdate.split("/");
        int date = Integer.parseInt(separated[0]);
        int year = Integer.parseInt(separated[2]);
        int intmonth = Integer.parseInt(separated[1]);
        int intmonthnew = intmonth - 1;
        Log.e("monthint=", "" + intmonth + "==" + intmonthnew);
        datepicker.updateDate(year, intmonthnew, date);
        ETyourpersonname.setText(partnername);
        ETaddeventstype.setText(streventstype);
        return view;
    }

    private void int_find_view_by_id(View view) {
        ETyourpersonname = view.findViewById(R.id.ETyourpersonname);
        ETaddeventstype = view.findViewById(R.id.ETaddeventstype);
        spselecttype = view.findViewById(R.id.spselecttype);
        // Index 0 is a placeholder that the submit check rejects; the other four are the types
        // that can be stored.
        String[] arraySpinner = new String[]{
                "Select Type", "Child", "Friend", "Parents", "Other"
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spselecttype.setAdapter(adapter);
        Log.e("partnertype==", "" + partnertype);
        // getPosition looks up the stored type among these labels, so a saved value must match one
        // of them exactly to be preselected.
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
        switch (v.getId()) {
            case R.id.BTsubmit:
                // Unpadded day/month/year text with the month raised back by one; this is the same
                // form that is split on the next open.
                int newmonth = datepicker.getMonth() + 1;
                String date = datepicker.getDayOfMonth() + "/" + newmonth + "/" + datepicker.getYear();
                String sp_type = spselecttype.getSelectedItem().toString();
                if (ETyourpersonname.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter your name", Toast.LENGTH_SHORT).show();
                } else if (sp_type.equals("Select Type") || sp_type.equals("")) {
                    Toast.makeText(getActivity(), "Please select usertype", Toast.LENGTH_SHORT).show();
                } else if (ETaddeventstype.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter the events type", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                        // Both dates parse to midnight, so choosing today passes and only a later
                        // day opens the warning.
                        Date date1 = sdf.parse(strcurrentDate);
                        Date date2 = sdf.parse(date);
                        SimpleDateFormat mdformatremeberdate = new SimpleDateFormat("MMMM ,dd");
                        strrememberdate = mdformatremeberdate.format(date2);

                        if (date1.compareTo(date2) < 0) {
                            opencustomdialog("Selected date must not be in the future");
                        } else {
                            InputMethodManager imm =
                                    (InputMethodManager) (getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focusedView = getActivity().getCurrentFocus();
                            if (focusedView != null) {
                                if (imm.isAcceptingText()) {
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                }
                            }
                            // The owner's name comes from the session, not from this form.
                            // partnerothertype is always set to the fixed literal that the lookup
                            // after the switch also queries by.
                            queryValues.put("yourname", msession.getyourname());
                            queryValues.put("partnername", ETyourpersonname.getText().toString());
                            queryValues.put("partnertype", spselecttype.getSelectedItem().toString());
                            queryValues.put("partnermeetdate", date);
                            queryValues.put("partnertext", "");
                            queryValues.put("partnerothertype", "hello");
                            queryValues.put("partnerimage", "");
                            queryValues.put("yourimage", "");
                            queryValues.put("id", id);
                            queryValues.put("remembermoments", strnotify);
                            queryValues.put("rememberdate", strrememberdate);
                            queryValues.put("eventstype", ETaddeventstype.getText().toString());
                            controller.update_other_events(queryValues);

                            ((MainActivity) getActivity()).popBackStack();
                            ((MainActivity) getActivity()).displayScreen(3, null);
                        }
                    } catch (Exception e) {
                        // Parse or update failures are only logged; the screen stays open and the
                        // user sees no message.
                        Log.e("Exception", "" + e);
                    }

                }

                // Runs on every submit click, whether or not validation passed; the rows it finds
                // are only logged.
                ArrayList<HashMap<String, String>> userListapplication = controller.checkpartnerdata("hello");
                Log.e("userapplicationother", "" + userListapplication);
                break;
        }
    }

    /**
     * The same non-cancellable, single-button message box as in the lover edit screen; only OK
     * closes it.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
