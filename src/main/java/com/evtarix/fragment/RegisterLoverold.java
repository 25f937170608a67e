/*
 * Registers or edits the single partner record: a form takes two names, a meeting date and a
 * reminder flag, plus an optional photo for each person. On open, the row matching the lover name
 * kept in AppSession is looked up and, if found, prefills the form and keeps its id, so a later
 * submit updates that row instead of inserting one. Submit checks the names, rejects a date after
 * today, writes the row through DBController, stores both names in the session and asks
 * MainActivity for screen 1. Photo taps set struser and open the camera or gallery, and
 * onActivityResult routes the returned image to the matching view and session path.
 */
package com.evtarix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtarix.R;
import com.evtarix.activity.MainActivity;
import com.evtarix.database.DBController;
import com.evtarix.util.AppSession;
import com.evtarix.util.CircularImageView;
import com.evtarix.util.RealPathUtil;
import com.evtarix.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RegisterLoverold extends Fragment implements View.OnClickListener
{
    private EditText ETyourlovername,ETyourname;
    private Button BTsubmit;
    private RelativeLayout relloverphoto,relyourphoto;
    private CircularImageView IVloverprofileimage,IVownprofileimage;
    private DatePicker datepicker;
    private CheckBox checknottify;
    /**
     * str_id holds the database id of the prefilled row, and empty means submit inserts a new row;
     * struser is "own" or "lover" and tells the image callbacks which photo to replace; strnotify
     * is the reminder flag as the text "true" or "false", written to remembermoments.
     */
    private String str_id="",strcurrentDate="",struser="",strnotify="";
    private Calendar c;
    private AppSession msession;
    private DBController controller;
    /**
     * Reused on every submit; both branches overwrite the same keys each time, and only the update
     * branch adds "id".
     */
    private HashMap<String, String> queryValues;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares the returned code
     * against them to pick the gallery or camera handler.
     */
    private int REQUEST_CAMERA =0, SELECT_FILE =1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.frag_lover_register,container,false);
        ((MainActivity)getActivity()).TVtitle.setText("Register Lover");
        ((MainActivity)getActivity()).IVback.setVisibility(View.GONE);
        ((MainActivity)getActivity()).IVedit.setVisibility(View.GONE);
        queryValues = new HashMap<String, String>();
        controller = new DBController(getActivity());
        msession=AppSession.getInstance(getActivity());
        c= Calendar.getInstance();
        SimpleDateFormat mdformat=new SimpleDateFormat("dd/MM/yyyy");
        // Today is formatted with the same dd/MM/yyyy pattern used at submit, so both sides of the
        // future-date check parse to midnight and compare by day only.
        strcurrentDate = mdformat.format(c.getTime());
        Log.e("strcurrentDate","==="+strcurrentDate);
        int_find_view_by_id(view);
        // An empty session lover name means nothing was registered yet, so the form starts blank
        // and str_id stays empty.
        if(!msession.getlovername().equals(""))
        {
            // Only the first matching row is read; if several rows share the lover name, the later
            // ones are ignored.
            ArrayList<HashMap<String, String>> userListapplication = controller.checkdatathroughname(msession.getlovername());
            Log.e("userListapplication",""+userListapplication);
            if(userListapplication.size()>0)
            {
                String yourname=userListapplication.get(0).get("yourname");
                String partnername=userListapplication.get(0).get("partnername");
                str_id=userListapplication.get(0).get("id");
                ETyourlovername.setText(partnername);
                ETyourname.setText(yourname);
                String date=userListapplication.get(0).get("partnermeetdate");
                // The parts are read as day, month and year, matching the unpadded text that
                // onClick writes, e.g. "5/3/" followed by a year gives d 5 and m 3.
                String[] separated = date.split("/");
                int  d=Integer.parseInt(separated[0]);
                int  m=Integer.parseInt(separated[1]);
                int  y=Integer.parseInt(separated[2]);
                // stored month is 1-based, DatePicker expects 0-based
                datepicker.updateDate(y, m - 1, d);
            }
        }

        // The box is checked before the listener is attached, so the listener does not fire here
        // and strnotify has to be set by hand to match.
        checknottify.setChecked(true);
        strnotify="true";
        checknottify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps strnotify in step with the box; calling setChecked with the state the box
                // already has changes nothing.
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

    /**
     * Binds the views and registers this fragment as the click listener for the submit button and
     * both photo areas; it must run before any view field is used, as onCreateView does right
     * after inflating.
     */
    private void int_find_view_by_id(View view)
    {
        ETyourlovername=view.findViewById(R.id.ETyourlovername);
        ETyourname=view.findViewById(R.id.ETyourname);
        datepicker=view.findViewById(R.id.datepicker);
        checknottify=view.findViewById(R.id.checknottify);
        relyourphoto=view.findViewById(R.id.relyourphoto);
        relloverphoto=view.findViewById(R.id.relloverphoto);
        IVloverprofileimage=view.findViewById(R.id.IVloverprofileimage);
        IVownprofileimage=view.findViewById(R.id.IVownprofileimage);
        BTsubmit=view.findViewById(R.id.BTsubmit);
        BTsubmit.setOnClickListener(this);
        relyourphoto.setOnClickListener(this);
        relloverphoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the two photo areas and the submit button are registered with this listener, so
        // only these three ids reach it.
        switch (v.getId())
        {
            // struser is set before selectImage so that the activity result, which arrives later,
            // knows which photo to update.
            case R.id.relyourphoto:
                struser="own";
                selectImage();
                break;
            case R.id.relloverphoto:
                struser="lover";
                selectImage();
                break;
            case R.id.BTsubmit:
                // DatePicker months run from 0 to 11, so one is added; the text is not
                // zero-padded, e.g. day 5 with month index 2 gives "5/3/" followed by the year.
                int newmonth=datepicker.getMonth()+1;
                String date=datepicker.getDayOfMonth()+"/"+newmonth+"/"+datepicker.getYear();
                // Your name is checked first, so with both fields empty only that toast shows;
                // neither check trims, so a name made only of spaces passes.
                if(ETyourname.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Enter your name",Toast.LENGTH_SHORT).show();
                }
                else if(ETyourlovername.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Enter your lover name",Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date date1 = sdf.parse(strcurrentDate);
                        Date date2 = sdf.parse(date);
                        // Month name and day for reminders, e.g. "March ,14", as EditLover saves it.
                        String strrememberdate = new SimpleDateFormat("MMMM ,dd").format(date2);
                        // Both dates are at midnight, so picking today passes and only a later day
                        // is rejected, e.g. with today the 10th, picking the 11th of the same
                        // month puts date1 before date2 and opens the dialog without saving.
                        if (date1.compareTo(date2) < 0) {
                            opencustomdialog("Selected date must not be in the future");
                        } else {
                            // An empty id means no row was found at open, so a new row is
                            // inserted; otherwise the row loaded in onCreateView is updated by its
                            // id.
                            if (str_id.equals("")) {
                                // The keyboard is hidden before switching screens, and only when a
                                // view has focus and the input method is accepting text.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View view = getActivity().getCurrentFocus();
                                if (view != null && imm.isAcceptingText())
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                queryValues.put("yourname", ETyourname.getText().toString());
                                queryValues.put("partnername", ETyourlovername.getText().toString());
                                queryValues.put("partnertype", "");
                                queryValues.put("partnermeetdate", date);
                                queryValues.put("partnertext", "");
                                queryValues.put("partnerothertype", "");
                                // Both image columns are written empty; the chosen photo paths are
                                // kept only in the session through setloverimage and setyourimage.
                                queryValues.put("partnerimage", "");
                                queryValues.put("yourimage", "");
                                queryValues.put("remembermoments", strnotify);
                                queryValues.put("rememberdate", strrememberdate);
                                queryValues.put("eventstype", "");
                                controller.insertpartnerdata(queryValues);
                                // The session name is updated after the write, so the next time
                                // this screen opens it finds the row by the new lover name.
                                msession.setlovername(ETyourlovername.getText().toString());
                                msession.setyourname(ETyourname.getText().toString());
                                ((MainActivity) getActivity()).displayScreen(1, null);
                            } else {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View view = getActivity().getCurrentFocus();
                                if (view != null && imm.isAcceptingText())
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                queryValues.put("yourname", ETyourname.getText().toString());
                                queryValues.put("partnername", ETyourlovername.getText().toString());
                                queryValues.put("partnertype", "");
                                queryValues.put("partnermeetdate", date);
                                queryValues.put("partnertext", "");
                                queryValues.put("partnerothertype", "");
                                queryValues.put("id", str_id);
                                queryValues.put("partnerimage", "");
                                queryValues.put("yourimage", "");
                                queryValues.put("remembermoments", strnotify);
                                queryValues.put("rememberdate", strrememberdate);
                                queryValues.put("eventstype", "");
                                controller.update_lover(queryValues);
                                msession.setlovername(ETyourlovername.getText().toString());
                                msession.setyourname(ETyourname.getText().toString());
                                ((MainActivity) getActivity()).displayScreen(1, null);
                            }
                        }
                    } catch (Exception e) {
                        // A date that fails to parse, or any other exception here, is only logged:
                        // nothing is saved, no message is shown and the screen stays open.
                        Log.e("Exception", "" + e);
                    }
                }

                // Runs after every submit tap, including failed validation, and only logs the
                // table contents returned by checkdata.
                ArrayList<HashMap<String, String>> userListapplication =controller.checkdata();
                Log.e("userListapplication",""+userListapplication);
                break;
            }
    }

    private void opencustomdialog(String message) {
        // With setCancelable(false), back and outside touches do not close the dialog, so only the
        // OK button dismisses it; the transparent window background lets the custom_dialog layout
        // supply the visible shape.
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

    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Permission is checked on each item tap, Cancel included; when it returns false
                // the choice is recorded in userChoosenTask but no camera or gallery is started.
                boolean result= Utility.checkPermission(getActivity());

                if (items[item].equals("Take Photo")) {
                    userChoosenTask ="Take Photo";
                    if(result)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask ="Choose from Library";
                    if(result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    private void cameraIntent()
    {
        // No output Uri is given, so the camera returns a small preview bitmap in the "data"
        // extra, which onCaptureImageResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored, which leaves the
        // current photo and session path unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == SELECT_FILE)
            {
                onSelectFromGalleryResult(data);
            }
            else if (requestCode == REQUEST_CAMERA)
            {
                onCaptureImageResult(data);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data) {
        Uri selectedImageUri = data.getData();
        Log.e("selectedImageUricamera",""+selectedImageUri);
        // The thumbnail is compressed to JPEG at quality 90 in memory, then written to a file in
        // external storage named by the current time in milliseconds.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e1) {
            // Write failures are only printed; the destination path can still be stored below even
            // when the file was not written.
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String selectedImagePath;

        if(struser.equals("lover"))
        {
            // With no Uri, as a capture with no output target usually returns, the file written
            // above is kept; otherwise the resolver is chosen by API level: below 11, 11 to 18,
            // or 19 and up.
            if (selectedImageUri == null)
                selectedImagePath = destination.getAbsolutePath();
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                selectedImagePath = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(), data.getData());

                // SDK >= 11 && SDK < 19
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                selectedImagePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), data.getData());

                // SDK >= 19 (Android 4.4)
            else
                selectedImagePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), data.getData());
            // The resolved path goes to the session and the thumbnail to the lover's view; the
            // else branch does the same for the user's own photo.
            msession.setloverimage(selectedImagePath);
            IVloverprofileimage.setImageBitmap(thumbnail);
        }
        else
        {
            if (selectedImageUri == null)
                selectedImagePath = destination.getAbsolutePath();
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                selectedImagePath = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(), data.getData());

                // SDK >= 11 && SDK < 19
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                selectedImagePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), data.getData());

                // SDK >= 19 (Android 4.4)
            else
                selectedImagePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), data.getData());
            msession.setyourimage(selectedImagePath);
            IVownprofileimage.setImageBitmap(thumbnail);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data)
    {
        // A null intent carries no image, so nothing happens.
        if (data != null)
        {
            try
            {
                // The full-size bitmap is loaded from the returned content Uri, and the Uri's file
                // path is then resolved by API level and stored in the session.
                Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                String selectedImagePath;

                if(struser.equals("lover"))
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                        selectedImagePath = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(), data.getData());

                        // SDK >= 11 && SDK < 19
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                        selectedImagePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), data.getData());

                        // SDK >= 19 (Android 4.4)
                    else
                        selectedImagePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), data.getData());
                    Log.e("selectedImagePath==",""+selectedImagePath);
                    Log.e("bm==",""+bm);
                    msession.setloverimage(selectedImagePath);
                    IVloverprofileimage.setImageBitmap(bm);
                }
                else
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                        selectedImagePath = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(), data.getData());

                        // SDK >= 11 && SDK < 19
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                        selectedImagePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), data.getData());

                        // SDK >= 19 (Android 4.4)
                    else
                        selectedImagePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), data.getData());
                    Log.e("selectedImagePath==",""+selectedImagePath);
                    Log.e("bm==",""+bm);
                    msession.setyourimage(selectedImagePath);
                    IVownprofileimage.setImageBitmap(bm);
                }

            }
            catch (Exception e) {
                // If loading or resolving throws, the trace is printed and the session path and
                // displayed image stay as they were.
                e.printStackTrace();
            }
        }
    }
    /**
     * Resolves a content Uri to a file path by reading the DATA column of the first row; with no
     * cursor it falls back to the Uri's own path, and a null Uri gives null.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null)
        {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null)
            {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            }
            else
            {
                path = uri.getPath();
            }
        }
        return path;
    }
}
