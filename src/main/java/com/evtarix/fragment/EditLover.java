/*
 * Lets the user edit the stored couple record: both names, the date they met, a reminder flag and
 * the two profile photos. On creation it looks up the database row whose partner name equals the
 * lover name held in AppSession. It fills the form from the first match and loads the photos from
 * file paths kept in the session. Tapping a photo area opens a camera-or-gallery chooser. The
 * picked image is shown at once and its file path is written back to the session. Saving validates
 * both names, rejects a date after today, updates the row through DBController, refreshes the
 * session names and switches the main activity to screen 1.
 */
package com.evtarix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.evtarix.util.PathUtils;
import com.evtarix.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EditLover extends Fragment implements View.OnClickListener {
    private EditText ETyourlovername, ETyourname;
    private DatePicker datepicker;
    private CheckBox checknottify;
    private RelativeLayout relyourphoto, relloverphoto;
    private CircularImageView IVloverprofileimage, IVownprofileimage;

    private Button BTedit;
    /**
     * struser records which photo the pending camera or gallery result belongs to. strnotify holds
     * the reminder flag as the text "true" or "false", and stays empty until a row is loaded or
     * the box is toggled.
     */
    private String struser = "", strnotify = "", strrememberdate = "";
    private Calendar c;
    /**
     * One map is reused for every save, and each key is overwritten before the update call.
     */
    private HashMap<String, String> queryValues;
    private DBController controller;
    /**
     * str_id is the id of the loaded row and is sent with the update; it stays empty when no row
     * matched the session name.
     */
    private String userChoosenTask, str_id = "";
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell a camera
     * result (0) from a gallery result (1).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private AppSession msession;
    /**
     * Today's date as dd/MM/yyyy text, fixed when the view is created; each save compares the
     * chosen date against it.
     */
    private String strcurrentDate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host is cast to MainActivity, so this fragment can only run inside that activity;
        // the header gets a title, a visible back icon and a hidden edit icon.
        View view = inflater.inflate(R.layout.frag_lover_edit, container, false);
        ((MainActivity) getActivity()).TVtitle.setText("Edit Lover Details");
        ((MainActivity) getActivity()).IVback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).IVedit.setVisibility(View.GONE);
        queryValues = new HashMap<String, String>();
        controller = new DBController(getActivity());
        msession = AppSession.getInstance(getActivity());
        c = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
        strcurrentDate = mdformat.format(c.getTime());
        Log.e("strcurrentDate", "===" + strcurrentDate);
        // Views must be bound here, before the prefill code below writes to them.
        int_find_view_by_id(view);
        // Nothing is prefilled when the session holds no lover name or no row matches it. The form
        // then starts empty and the date picker keeps its default.
        if (!msession.getlovername().equals("")) {
            ArrayList<HashMap<String, String>> userListapplication = controller.checkdatathroughname(msession.getlovername());
            Log.e("userListapplication", "" + userListapplication);
            if (userListapplication.size() > 0) {
                String yourname = userListapplication.get(0).get("yourname");
                String partnername = userListapplication.get(0).get("partnername");
                str_id = userListapplication.get(0).get("id");

                ETyourlovername.setText(partnername);
                ETyourname.setText(yourname);
                // The meet date is stored as day/month/year separated by "/". DatePicker counts
                // months from 0, so a stored month part of 4 is passed as 3.
                String CurrentString = userListapplication.get(0).get("partnermeetdate");
                String[] separated = CurrentString.split("/");
                int date = Integer.parseInt(separated[0]);
                int intmonth = Integer.parseInt(separated[1]);
                int intmonthnew = intmonth - 1;
                Log.e("monthint=", "" + intmonth + "==" + intmonthnew);
                int year = Integer.parseInt(separated[2]);
                datepicker.updateDate(year, intmonthnew, date);
                Log.e("loverimagepath", msession.getloverimage());
                Log.e("yourimagepath", msession.getyourimage());
                // Photos are not read from the database row but from file paths kept in the
                // session; a path whose file no longer exists leaves the layout's default image in
                // place.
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
                // The flag is stored as text, and any value other than "true" unchecks the box.
                String remembermoments = userListapplication.get(0).get("remembermoments");
                if (remembermoments.equals("true")) {
                    checknottify.setChecked(true);
                    strnotify = "true";

                } else {
                    checknottify.setChecked(false);
                    strnotify = "false";

                }
            }
        }
        // Keeps strnotify in step with the box so that the save sends its current state.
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


        return view;
    }

    /**
     * Binds the layout's widgets to the fields and routes clicks on the save button and both photo
     * areas to onClick.
     */
    private void int_find_view_by_id(View view) {
        ETyourlovername = view.findViewById(R.id.ETyourlovername);
        ETyourname = view.findViewById(R.id.ETyourname);
        datepicker = view.findViewById(R.id.datepicker);
        checknottify = view.findViewById(R.id.checknottify);
        relyourphoto = view.findViewById(R.id.relyourphoto);
        relloverphoto = view.findViewById(R.id.relloverphoto);
        IVloverprofileimage = view.findViewById(R.id.IVloverprofileimage);
        IVownprofileimage = view.findViewById(R.id.IVownprofileimage);
        BTedit = view.findViewById(R.id.BTedit);
        BTedit.setOnClickListener(this);
        relyourphoto.setOnClickListener(this);
        relloverphoto.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // struser is set before the chooser opens, so the later result updates the right image
            // view and session key.
            case R.id.relyourphoto:
                struser = "own";
                selectImage();
                break;

            case R.id.relloverphoto:
                struser = "lover";
                selectImage();
                break;

            case R.id.BTedit:
                // Builds the date as day/month/year without zero padding; a picker month index of
                // 3 becomes 4, so day 7 gives "7/4/" followed by the year. This same unpadded text
                // is stored and later split in onCreateView.
                int newmonth = datepicker.getMonth() + 1;
                String date = datepicker.getDayOfMonth() + "/" + newmonth + "/" + datepicker.getYear();
                if (ETyourname.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter your name", Toast.LENGTH_SHORT).show();
                } else if (ETyourlovername.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter your lover name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Parsing with dd/MM/yyyy accepts the unpadded digits and drops the time
                        // of day. Both dates therefore fall at midnight, and a date equal to today
                        // passes the check.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                        Date date1 = sdf.parse(strcurrentDate);
                        Date date2 = sdf.parse(date);
                        // Reminder text is the full month name, a space, a comma and the two-digit
                        // day, such as ",07" for day 7. It is computed before the future check but
                        // is only stored on the save path.
                        SimpleDateFormat mdformatremeberdate = new SimpleDateFormat("MMMM ,dd");
                        strrememberdate = mdformatremeberdate.format(date2);

                        // A compareTo result below zero means the chosen date lies after today.
                        if (date1.compareTo(date2) < 0) {
                            opencustomdialog("Selected date must not be in the future");
                        } else {
                            // Hides the keyboard only when some view has focus and the input
                            // method is taking text, so getWindowToken is never called on a
                            // missing view.
                            InputMethodManager imm =
                                    (InputMethodManager) (getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focusedView = getActivity().getCurrentFocus();
                            if (focusedView != null) {
                                if (imm.isAcceptingText()) {
                                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                }
                            }
                            // Image keys are sent as empty text; the photos stay tied to the
                            // session paths instead.
                            queryValues.put("yourname", ETyourname.getText().toString());
                            queryValues.put("partnername", ETyourlovername.getText().toString());
                            queryValues.put("partnertype", "");
                            queryValues.put("partnermeetdate", date);
                            queryValues.put("partnertext", "");
                            queryValues.put("partnerothertype", "");
                            queryValues.put("partnerimage", "");
                            queryValues.put("yourimage", "");
                            queryValues.put("id", str_id);
                            queryValues.put("remembermoments", strnotify);
                            queryValues.put("rememberdate", strrememberdate);
                            queryValues.put("eventstype", "");
                            controller.update_lover(queryValues);
                            // The session names are refreshed after the row is updated. The next
                            // open of this screen looks the row up by the session lover name, so
                            // this lets it find the renamed record.
                            msession.setlovername(ETyourlovername.getText().toString());
                            msession.setyourname(ETyourname.getText().toString());

                            ((MainActivity) getActivity()).popBackStack();
                            ((MainActivity) getActivity()).displayScreen(1, null);
                        }

                    } catch (Exception e) {
                        // Any failure in parsing or saving is only logged; the screen stays open
                        // and the user sees no message.
                        Log.e("Exception", "" + e);
                    }
                }


                // Runs on every save click, whether or not validation passed, and its result is
                // only logged.
                ArrayList<HashMap<String, String>> userListapplication = controller.checkdata();
                Log.e("userListapplication", "" + userListapplication);
                break;
        }
    }

    /**
     * Shows a modal message box with a single OK button. It cannot be cancelled by back or outside
     * taps, so OK is the only way to close it.
     */
    private void opencustomdialog(String message) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentTheme);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show through.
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

    /**
     * open the dialogbox to select picture from camera and library
     **/
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera or gallery intent starts only when Utility.checkPermission returns
                // true. Otherwise the choice is recorded and nothing is launched.
                boolean result = Utility.checkPermission(getActivity());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks any app that can return an image for content; the result comes back to onActivityResult
     * with code SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);

    }

    /**
     * Starts the camera without an output target, so the result carries only a small bitmap in the
     * "data" extra.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera or gallery pick leaves the
        // images and the session unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Shows the captured picture and saves it as a JPEG at quality 90 in the external storage
     * root, named by the current millisecond time. It then records a path for the chosen side in
     * the session.
     */
    private void onCaptureImageResult(Intent data) {
        // Get the Uri of the selected file
        Uri selectedImageUri = data.getData();

        // Only proceeds when the camera result carries its picture; a capture with no output
        // target usually returns no Uri. Otherwise the user is asked to try again.
        if (data.hasExtra("data")) {

            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            Log.e("selectedImageUri==", "" + selectedImageUri);

            FileOutputStream fo;
            try {
                // Write errors are only printed, and the steps below still run.
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The session stores the path resolved from the returned Uri, or the file written
            // above when there is no Uri. If resolving fails, an empty path is stored.
            String selectedImagePath = "";
            // Any struser value other than "lover", including its initial empty value, updates the
            // user's own photo.
            if (struser.equals("lover")) {
                IVloverprofileimage.setImageBitmap(thumbnail);
                try {
                    selectedImagePath = selectedImageUri == null ? destination.getAbsolutePath() : PathUtils.getPath(getActivity(), selectedImageUri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                msession.setloverimage(selectedImagePath);
            } else {
                IVownprofileimage.setImageBitmap(thumbnail);
                try {
                    selectedImagePath = selectedImageUri == null ? destination.getAbsolutePath() : PathUtils.getPath(getActivity(), selectedImageUri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                msession.setyourimage(selectedImagePath);
            }
        } else {
            Toast.makeText(getActivity(), "Please Try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the picked image through the content resolver and shows it. It then stores, for the
     * chosen side, the path that PathUtils resolves from the image's Uri.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);


                if (struser.equals("lover")) {
                    IVloverprofileimage.setImageBitmap(bm);
                    String selectedImagePath = PathUtils.getPath(getActivity(), data.getData());
                    msession.setloverimage(selectedImagePath);
                } else {
                    IVownprofileimage.setImageBitmap(bm);
                    String selectedImagePath = PathUtils.getPath(getActivity(), data.getData());
                    msession.setyourimage(selectedImagePath);

                }


            } catch (Exception e) {
                // Any failure in decoding or resolving the path is printed. If it happens before
                // the session call, the stored path stays as it was.
                e.printStackTrace();
            }
        }
    }

}
