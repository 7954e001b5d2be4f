/*
 * Collects the details for a new patient profile on a form, checks them, optionally attaches a
 * photo and compresses it, and submits the profile through ApiMethods. Once the server accepts it,
 * the app restarts at SplashActivity. Picker options come from a cached form-options model and
 * from a fresh request. The answer to that request, the add-profile answer and the no-connection
 * notice all arrive as EventBus events tagged with caller strings. In the Myanmar locale the
 * pickers show Myanmar lists, and each choice is mapped back by index to the English list before
 * sending. Photos come from the camera, written to a cache file, or from the gallery, each after a
 * runtime permission check.
 */
package com.zalvelin.patient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import co.weldania.ui.chat.MediaSelector;
import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.FormOptionModel;
import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.databinding.ActivityPatientSignupFinalBinding;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.MethodUtil;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that denied camera or storage requests are
 * reported back to this screen.
 */
public class PatientSignupFinalActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Each row view opens a picker, and the matching lab_ label shows the current choice. A label
     * still showing the please_select string counts as no choice.
     */
    LinearLayout linear_dob,relative_title, linear_edu, linear_occu, linear_relationship, linear_region, linear_marital;
    TextView lab_dob, lab_title, lab_edu, lab_occu, lab_region, lab_marital,lab_relationship,lab_photo;
    ActivityPatientSignupFinalBinding binding;
    ApiMethods apiMethods;
    RelativeLayout relative_next;
    ImageView img_patientPhoto, img_add;
    EditText txt_name, txt_father_name;
    /**
     * Filled by chooseYob and then read by getDefaultYobValue and the dialog's year handler. It is
     * null until the year picker is first opened.
     */
    String[] yearArray;
    /**
     * Built empty in onCreate and filled only when the next button passes checkFields. It then
     * goes through compression and is sent to addProfile.
     */
    PatientModel patientModel;
    Bundle bundle;
    private String[] permissionGallery = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int ACTIVITY_SELECT_IMAGE = 1234;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    EventBus eventBus = EventBus.getDefault();
    MessageDialogFragment messageDialog;
    ProgressDialog progressDialog;
    private String[] permissionCamera = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int MY_PERMISSIONS_REQUEST_CAMERA=888;
    /**
     * Always holds the English title key, whatever the display locale, because compressImage
     * derives the gender from it. It stays empty until a title is chosen.
     */
    String patientTitle="";
    /**
     * Set by createImageFile before the camera starts, and read when request code 222 returns.
     */
    String mCurrentPhotoPath;
    /**
     * Stays null until a photo is taken or picked. A null value sends the profile without an
     * image.
     */
    File imageFile=null;
    String[] patientTitleEn,patientTitleMy;
    FormOptionModel formOptionModel;
    /**
     * These lists stay null until form options are loaded. Each English list and its Myanmar
     * partner must share length and order, because a choice is carried from one to the other by
     * index.
     */
    List<String> relationshipEnList,relationshipMyList,stateEnList,stateMyList,levelOfEducationEnList,levelOfEducationMyList,
    maritalStatusEnList,maritalStatusMyList,occupationEnList,occupationMyList;
    Bundle msgBundle;
    /**
     * Instance members are not used here. Only the static MethodUtil calls are made.
     */
    MethodUtil methodUtil;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribers stay registered until the screen is destroyed, so a response posted while
        // this screen is paused or stopped still reaches these handlers.
        eventBus.unregister(this);
    }

    /**
     * isRegistered is checked first because EventBus throws if the same subscriber registers
     * twice, and onResume runs again after each pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Wires the views, starts the form-options load and binds each picker to the list for the
     * current locale. It also handles submission from the next button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_signup_final);
        apiMethods = new ApiMethods(this);
        patientModel=new PatientModel();
        img_patientPhoto=binding.imgPatientPhoto;
        relative_next=binding.relativeNext;
        txt_name=binding.txtPatientName;
        txt_father_name=binding.txtFatherName;
        lab_dob=binding.labDob;
        linear_dob=binding.linearDob;
        linear_region=binding.relativeRegion;
        linear_edu=binding.relativeEdu;
        linear_occu=binding.relativeOccu;
        linear_marital=binding.relativeMarital;
        img_add=binding.imgAdd;
        lab_photo=binding.labPhoto;
        relative_title=binding.relativeTitle;
        lab_title=binding.labTitle;
        lab_region=binding.labRegion;
        lab_edu=binding.labEdu;
        lab_occu=binding.labOccu;
        lab_marital=binding.labMarital;
        linear_relationship=binding.linearRelationship;
        lab_relationship=binding.labRelationship;
        methodUtil=new MethodUtil();

        // msgBundle is handed to messageDialog here once. showMessageDialog later writes its
        // title, message, icon and button text into this same bundle.
        bundle=new Bundle();
        msgBundle=new Bundle();
        initToolbar();
        // Runs before the first onResume registers this screen with EventBus. It relies on the
        // response being posted after that.
        getFormOptions();
        messageDialog = new MessageDialogFragment();
        messageDialog.setArguments(msgBundle);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.creating_profile));
        // The English and Myanmar title arrays must line up by position, since choosePatientTitle
        // shows one array but stores the English entry at the same index.
        patientTitleEn=getResources().getStringArray(R.array.patient_title_array_en);
        patientTitleMy=getResources().getStringArray(R.array.patient_title_array_my);


        linear_dob.setOnClickListener(v->chooseYob());

        // The locale is read once here. Each lambda reads its list field only when clicked, so
        // lists assigned later by initFormOptions are still the ones shown.
        if (AppConstants.isAppLocaleMy()) {
            linear_edu.setOnClickListener(v->chooseEducation(levelOfEducationMyList));
            linear_occu.setOnClickListener(v->chooseOccupation(occupationMyList));
            linear_marital.setOnClickListener(v->chooseMaritalStatus(maritalStatusMyList));
            linear_region.setOnClickListener(v->chooseState(stateMyList));
            linear_relationship.setOnClickListener(v->chooseRelationship(relationshipMyList));
            relative_title.setOnClickListener(v->choosePatientTitle(patientTitleMy));

        } else {
            linear_edu.setOnClickListener(v->chooseEducation(levelOfEducationEnList));
            linear_occu.setOnClickListener(v->chooseOccupation(occupationEnList));
            linear_marital.setOnClickListener(v->chooseMaritalStatus(maritalStatusEnList));
            linear_region.setOnClickListener(v->chooseState(stateEnList));
            linear_relationship.setOnClickListener(v->chooseRelationship(relationshipEnList));
            relative_title.setOnClickListener(v->choosePatientTitle(patientTitleEn));

        }

        img_patientPhoto.setOnClickListener(v->showOptionDialog());

        // Submission only proceeds when checkFields passes. Education, occupation and marital
        // status are optional and are set only when something other than please_select is shown.
        relative_next.setOnClickListener(v->{

            if(checkFields())
            {
                if(imageFile!=null)
                {
                patientModel.setImageFile(imageFile);
                }

                patientModel.setDateOfBirth(lab_dob.getText().toString());
                patientModel.setPatientName(txt_name.getText().toString());
                patientModel.setFatherName(txt_father_name.getText().toString());

                // In the Myanmar locale each label's text is found in the Myanmar list, and the
                // entry at the same index in the English list is sent. For example, a region label
                // matching index 4 of stateMyList sends stateEnList.get(4).
                if (AppConstants.isAppLocaleMy())
                {
                    // Map the localized selections back to their English values
                    try {
                        // If the label text is not in the Myanmar list, indexOf returns -1 and get
                        // throws. The catch below then shows a toast, and compressImage is never
                        // reached.
                        patientModel.setCustodianRelation(relationshipEnList.get(relationshipMyList.indexOf(lab_relationship.getText().toString())));
                        patientModel.setAddress(stateEnList.get(stateMyList.indexOf(lab_region.getText().toString())));
                        if (!lab_edu.getText().toString().equals(getString(R.string.please_select)))
                        {
                            patientModel.setLevelOfEducation(levelOfEducationEnList.get(levelOfEducationMyList.indexOf(lab_edu.getText().toString())));

                        }
                            if (!lab_occu.getText().toString().equals(getString(R.string.please_select)))
                            {
                                patientModel.setOccupation(occupationEnList.get(occupationMyList.indexOf(lab_occu.getText().toString())));

                            }
                        if (!lab_marital.getText().toString().equals(getString(R.string.please_select)))
                        {
                            patientModel.setMaritalStatus(maritalStatusEnList.get(maritalStatusMyList.indexOf(lab_marital.getText().toString())));

                        }

                        compressImage();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.show(this,getString(R.string.something_went_wrong_please_try_again_later));
                    }
                }
                else
                {
                    // In the English locale the label text is already the value the server
                    // receives, so it is sent unchanged.
                    patientModel.setCustodianRelation(lab_relationship.getText().toString());
                    patientModel.setAddress(lab_region.getText().toString());
                    if (!lab_edu.getText().toString().equals(getString(R.string.please_select)))
                    {
                        patientModel.setLevelOfEducation(lab_edu.getText().toString());

                    }
                    if (!lab_occu.getText().toString().equals(getString(R.string.please_select)))
                    {
                        patientModel.setOccupation(lab_occu.getText().toString());

                    }
                    if (!lab_marital.getText().toString().equals(getString(R.string.please_select)))
                    {
                        patientModel.setMaritalStatus(lab_marital.getText().toString());

                    }
                    compressImage();
                }


            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.add_profile_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();

    }

    /**
     * Shows the progress dialog, then checks the title and token once compression has finished.
     * Every path that does not call addProfile dismisses the dialog itself. After a call,
     * getAddPatientProfileResponse or noInternet dismisses it.
     */
    @SuppressLint("CheckResult")
    private void compressImage() {
        progressDialog.show();
        // Compression runs on the io scheduler and the result is handled on the main thread. An
        // IOException is only logged: the uncompressed file is kept and the result is true.
        addSub(Single.fromCallable(()->{
            if (patientModel.getImageFile() != null) {
                try {
                    patientModel.setImageFile(MethodUtil.compressFile(this,patientModel.getImageFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The gender comes from the English title key. U or Mg gives Male, and Daw or
                    // Ma gives Female. An empty or other key stops the submission with a toast,
                    // because checkFields does not check the title.
                    if (patientTitle.equals("U") || patientTitle.equals("Mg"))
                    {
                        patientModel.setGender("Male");
                    }
                    else if(patientTitle.equals("Daw") || patientTitle.equals("Ma"))
                    {
                        patientModel.setGender("Female");
                    }
                    else
                    {
                        progressDialog.dismiss();
                        Toast.makeText(this, getString(R.string.please_select_title), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(!AppConstants.getAuthToken().isEmpty())
                    {
                        // The caller tag must match the one tested in getAddPatientProfileResponse
                        // and noInternet, or the answer is ignored.
                        apiMethods.addProfile("add_patient_profile_signup_activity", AppConstants.getAuthToken(), patientModel);

                    }
                    else
                    {
                        progressDialog.dismiss();
                        ToastHelper.show(this,getString(R.string.token_not_found_please_login_and_try_again));
                    }
                }));
    }

    /**
     * Does the same work as compressImage on an AsyncTask. The image is compressed in
     * doInBackground, and the title check, token check and addProfile run in onPostExecute on the
     * main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class CompressImage extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

         return compressImage();

        }

        /**
         * An IOException from compression is only logged. The uncompressed file stays on the
         * model, and true is returned either way.
         */
        private Boolean compressImage() {
            if (patientModel.getImageFile() != null) {
                try {
                    patientModel.setImageFile(MethodUtil.compressFile(PatientSignupFinalActivity.this,patientModel.getImageFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The mapping matches the Rx path: U or Mg gives Male, Daw or Ma gives Female. Any
            // other title dismisses progress and stops.
            if (patientTitle.equals("U") || patientTitle.equals("Mg"))
            {
                patientModel.setGender("Male");
            }
            else if(patientTitle.equals("Daw") || patientTitle.equals("Ma"))
            {
                patientModel.setGender("Female");
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(PatientSignupFinalActivity.this, getString(R.string.please_select_title), Toast.LENGTH_SHORT).show();
                return;
            }

            if(!AppConstants.getAuthToken().isEmpty())
            {
                apiMethods.addProfile("add_patient_profile_signup_activity", AppConstants.getAuthToken(), patientModel);

            }
            else
            {
                progressDialog.dismiss();
                ToastHelper.show(PatientSignupFinalActivity.this,getString(R.string.token_not_found_please_login_and_try_again));
            }

        }

    }




    /**
     * Checks the required fields in a fixed order: name, father's name, relationship, year of
     * birth, then region. It stops at the first failure, so only one error shows at a time. Text
     * fields get an inline error and focus, while picker fields get a message dialog.
     */
    public  Boolean checkFields()
    {
       // trim means a name made only of spaces counts as empty.
       if(TextUtils.isEmpty(txt_name.getText().toString().trim()))
       {
           txt_name.requestFocus();
           txt_name.setError(getString(R.string.enter_name));
           return false;
       }
        else if(TextUtils.isEmpty(txt_father_name.getText().toString().trim()))
       {
           txt_father_name.requestFocus();
           txt_father_name.setError(getString(R.string.enter_father_name));
           return false;
       }
        else if(lab_relationship.getText().equals(getString(R.string.please_select)))
       {
           showMessageDialog(getString(R.string.error),getString(R.string.please_choose_your_relationship),R.drawable.ic_error,getString(R.string.ok));
           return false;
       }
        else if(lab_dob.getText().equals(getString(R.string.please_select)))
       {
           showMessageDialog(getString(R.string.error),getString(R.string.enter_yob),R.drawable.ic_error,getString(R.string.ok));

           return false;
       }
       else if(lab_region.getText().equals(getString(R.string.please_select)))
       {
           showMessageDialog(getString(R.string.error),getString(R.string.please_choose_region),R.drawable.ic_error,getString(R.string.ok));
           return false;
       }
        return true;
    }


    /**
     * Builds a NumberPicker whose indices 0 to length-1 map to entries of yearArray and show them
     * as labels. The dialog opens on the index from getDefaultYobValue.
     */
    public void chooseYob()
    {
        View numberPickerView = getLayoutInflater().inflate(R.layout.number_picker_view, null);
        yearArray=MethodUtil.getYearList();


        NumberPicker numberPicker = numberPickerView.findViewById(R.id.number_picker);
        // getYearList is called a second time here for the labels. Their positions must match
        // yearArray, since the selected index is looked up in yearArray.
        numberPicker.setDisplayedValues(MethodUtil.getYearList());
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(yearArray.length-1);
        numberPicker.setValue(getDefaultYobValue());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.choose_yob))
                .setView(numberPickerView)
                .setPositiveButton(getString(R.string.cancel), (dialogLocal, which) -> {
                    dialogLocal.dismiss();

                })
                .setNegativeButton(getString(R.string.yes), (dialogLocal, which) -> {
                    // An entry may carry extra text after a run of ten spaces. Only the part
                    // before it is shown and later sent as the date of birth.
                    String[] yearParts=yearArray[numberPicker.getValue()].split("          ");
                    lab_dob.setText(yearParts[0]);

                })
                .create();


        dialog.show();



    }

    /**
     * Returns the picker index to start on. If a year is already shown, it returns that year's
     * index, or 0 if no entry matches. Otherwise it returns the 26th entry from the end: with 100
     * entries, 100-26 gives index 74. A yearArray shorter than 26 would give a negative index.
     */
    public int getDefaultYobValue()
    {
       int val=0;
       if(!lab_dob.getText().toString().equals(getString(R.string.please_select)))
            {
                for (int i=0;i<yearArray.length;i++)
                {
                    String[] yearParts = yearArray[i].split("          ");
                    if (lab_dob.getText().toString().equals(yearParts[0]))
                    {
                        val=i;
                        break;
                    }
                }
            }
            else
            {
                val=yearArray.length-26;
            }
        return val;
    }

    /**
     * The label shows the entry from the array passed in, which may be Myanmar. patientTitle
     * always stores the English entry at the same position.
     */
    public void choosePatientTitle(String[] list)
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.choose_title))
                .setItems(list, (dialogLocal, position) -> {

                    patientTitle=patientTitleEn[position];
                    lab_title.setText(list[position]);

                })

                .create();
        dialog.show();

    }


    /**
     * A null or empty list means form options have not arrived yet, so a waiting toast is shown
     * instead of a dialog. The same pattern holds for the other choose methods below.
     */
    public void chooseEducation(List<String> levelOfEducationList)
    {
        if(levelOfEducationList!=null && levelOfEducationList.size()>0)
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.choose_education))
                    .setItems(levelOfEducationList.toArray(new CharSequence[levelOfEducationList.size()]), (dialogLocal, position) -> lab_edu.setText(levelOfEducationList.get(position)))
                    .create();
            dialog.show();
        }
        else
        {
            ToastHelper.show(this, getString(R.string.loading_education_please_wait_a_few_momen));
        }
    }

    /**
     * Uses the same null-or-empty guard as chooseEducation, and fills lab_occu with the chosen
     * entry.
     */
    public void chooseOccupation(List<String> occupationList)
    {
        if(occupationList!=null && occupationList.size()>0)
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.choose_occupation))
                    .setItems(occupationList.toArray(new CharSequence[occupationList.size()]), (dialogLocal, position) -> lab_occu.setText(occupationList.get(position)))
                    .create();
            dialog.show();
        }
        else
        {
            ToastHelper.show(this,getString(R.string.loading_occupation_please_wait_a_few_momen));
        }
    }

    /**
     * Uses the same guard and fills lab_marital, which stays optional at submission.
     */
    public void chooseMaritalStatus(List<String> maritalStatusList)
    {
        if(maritalStatusList!=null && maritalStatusList.size()>0)
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.choose_marital_status))
                    .setItems(maritalStatusList.toArray(new CharSequence[maritalStatusList.size()]), (dialogLocal, position) -> lab_marital.setText(maritalStatusList.get(position)))
                    .create();
            dialog.show();
        }
        else
        {
            ToastHelper.show(this,getString(R.string.loading_marital_status_please_wait_a_few_momen));
        }
    }

    /**
     * Uses the same guard. lab_region is required by checkFields and is sent as the address.
     */
    public void chooseState(List<String> stateList)
    {
        if(stateList!=null && stateList.size()>0)
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.choose_region))
                    .setItems(stateList.toArray(new CharSequence[stateList.size()]), (dialogLocal, position) -> lab_region.setText(stateList.get(position)))
                    .create();
            dialog.show();
        }
        else
        {
            ToastHelper.show(this,getString(R.string.loading_states_please_wait_a_few_momen));
        }
    }

    /**
     * Uses the same guard. lab_relationship is required by checkFields and is sent as the
     * custodian relation.
     */
    public void chooseRelationship(List<String> relationshipList)
    {
        if(relationshipList!=null && relationshipList.size()>0)
        {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.choose_relationship))
                    .setItems(relationshipList.toArray(new CharSequence[relationshipList.size()]), (dialogLocal, position) -> lab_relationship.setText(relationshipList.get(position)))
                    .create();
            dialog.show();
        }
        else
        {
            ToastHelper.show(this,getString(R.string.loading_relationship_please_wait_a_few_momen));
        }
    }


    /**
     * Opens an image picker and returns under ACTIVITY_SELECT_IMAGE. If no app can handle the pick
     * intent, a toast is shown instead.
     */
    public void openGallery() {
            try {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
            } catch (ActivityNotFoundException e) {
                ToastHelper.show(this, "No gallery app found in your phone!");
            }
    }

    /**
     * Offers camera, gallery or cancel. The choice is found by comparing item text with the same
     * strings, so the item labels must stay distinct.
     */
    public void showOptionDialog()
    {
        final CharSequence[] items = {getString(R.string.take_photo),getString(R.string.choose_gallery),getString(R.string.cancel)};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PatientSignupFinalActivity.this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, (dialog, item) ->
        {
            if (items[item].equals(getString(R.string.take_photo))) {
                // Do the camera task

                checkCameraPermission();

            } else if (items[item].equals(getString(R.string.choose_gallery)))
            {
                checkGalleryPermission();

            }
            else if(items[item].equals(getString(R.string.cancel)))
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Opens the camera at once if both permissions are held. Otherwise it asks for them, and the
     * annotation calls this method again after a grant, so openCamera then runs without a second
     * tap.
     */
    @AfterPermissionGranted(MY_PERMISSIONS_REQUEST_CAMERA)
    private void checkCameraPermission() {

        if (EasyPermissions.hasPermissions(this, permissionCamera)) {
            openCamera();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.give_camera_permission),
                    MY_PERMISSIONS_REQUEST_CAMERA, permissionCamera);
        }

    }

    /**
     * Works the same way for the gallery. After a grant, the annotation re-runs this method and
     * openGallery follows.
     */
    @AfterPermissionGranted(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
    private void checkGalleryPermission() {
        if (EasyPermissions.hasPermissions(this, permissionGallery)) {
            openGallery();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_is_required),
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, permissionGallery);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated check methods already carry on after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Only a toast is shown here. The photo is not opened, and the user can try again from the
     * photo dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if(requestCode==MY_PERMISSIONS_REQUEST_CAMERA)
        {
            Toast.makeText(this,  getString(R.string.give_camera_permission), Toast.LENGTH_SHORT).show();
        }
        else if(requestCode==MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
        {
            Toast.makeText(this,  getString(R.string.give_gallery_permission), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Both paths store the new photo in imageFile, preview it with Glide and hide the photo prompt
     * label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_SELECT_IMAGE:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    // fileFromURI turns the picked content URI into a File using the _data column.
                    // If it returns null, the previous photo and preview stay.
                    File temp= MediaSelector.fileFromURI(data.getData(),this,"_data");
                    if (temp != null) {
                           imageFile=temp;
                        Glide.with(this).load(imageFile).into(img_patientPhoto);
                           lab_photo.setVisibility(View.GONE);

                    }
                } break;
            case 222:
                // A cancelled capture keeps the previous imageFile and preview.
                if (resultCode == RESULT_OK) {
                    imageFile=new File(mCurrentPhotoPath);
                    lab_photo.setVisibility(View.GONE);
                    Glide.with(this).load(new File(mCurrentPhotoPath)).into(img_patientPhoto);
                }
                break;
        }
    }


    /**
     * Does nothing if no app can capture images, or if the temp file cannot be created. The
     * capture writes into the FileProvider URI, and the result comes back under request code 222.
     */
    public void openCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus .provider. It must match a FileProvider
                // declared for the app that covers the cache directory.
                Uri photoURI = FileProvider.getUriForFile(this,getApplicationContext().getPackageName()  + ".provider",photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 222);
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's cache directory, prefixed with JPEG_ and
     * the current timestamp. createTempFile adds digits so that two captures in the same second
     * still get separate files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getCacheDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The camera writes into this file through EXTRA_OUTPUT, so mCurrentPhotoPath is set
        // here, before the capture, and request code 222 takes the photo from mCurrentPhotoPath.
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;

    }

    /**
     * Reuses the single messageDialog instance, writing the four keys into msgBundle before adding
     * it under the tag "Dialog Fragment".
     */
    public void showMessageDialog(String title,String msg,int icon,String btnText)
    {
        msgBundle.putString("title",title);
        msgBundle.putString("message",msg);
        msgBundle.putInt("icon",icon);
        msgBundle.putString("pos_btn",btnText);
        // Allowing state loss lets an answer that arrives while the screen is stopped show it.
        getFragmentManager().beginTransaction().add(messageDialog, "Dialog Fragment").commitAllowingStateLoss();
    }

   /**
    * Handles the form-options answer tagged for this screen. On success the lists are replaced and
    * the model is saved for later. On error the saved copy is loaded again. Any other status
    * leaves the lists as they are.
    */
   @Subscribe
    public void getFormOptions(Event.ObjectEvent<FormOptionResponseModel> event) {

        if (event.getCaller().equals("patient_form_options_signup_activity")) {

            if (event.getObject().getStatus().equals("success"))
            {
                formOptionModel=event.getObject().getOptions();
                initFormOptions(formOptionModel);
                AppUtil.saveFormOptionModelObject(formOptionModel,this);
            }
            else if (event.getObject().getStatus().equals("error"))
            {
                loadFormOptionsFromSharedPref();

            }
        }
    }

    /**
     * If nothing has been saved yet, the lists keep their current values, which are null on first
     * launch, and the pickers show their waiting toasts.
     */
    private void loadFormOptionsFromSharedPref()
    {
        FormOptionModel savedFormOptionModel=AppUtil.getFormOptionModelObject(this);
        if(savedFormOptionModel!=null)
        {
            initFormOptions(savedFormOptionModel);
        }
    }

    /**
     * Replaces all ten lists from one model so that English and Myanmar lists of the same kind
     * always come from the same source.
     */
    private void initFormOptions(FormOptionModel formOptionModel)
    {
        relationshipEnList=formOptionModel.getRelationship().getRelationshipEn();
        relationshipMyList=formOptionModel.getRelationship().getRelationshipMm();
        stateEnList=formOptionModel.getStates().getStatesEn();
        stateMyList=formOptionModel.getStates().getStatesMm();
        levelOfEducationEnList=formOptionModel.getLevelOfEducation().getLevelOfEducationEn();
        levelOfEducationMyList=formOptionModel.getLevelOfEducation().getLevelOfEducationMm();
        maritalStatusEnList=formOptionModel.getMaritalStatus().getMaritalStatusEn();
        maritalStatusMyList=formOptionModel.getMaritalStatus().getMaritalStatusMm();
        occupationEnList=formOptionModel.getOccupation().getOccupationEn();
        occupationMyList=formOptionModel.getOccupation().getOccupationMm();
    }

    /**
     * Dismisses progress first, whatever the result. On success it saves the first returned
     * patient and the account details, then restarts at SplashActivity in a cleared task, so this
     * form cannot be reached with Back.
     */
    @Subscribe
    public void getAddPatientProfileResponse(Event.ObjectEvent<AccountSigninResponseModel> event)
    {
        if(event.getCaller().equalsIgnoreCase("add_patient_profile_signup_activity"))
        {
            AccountSigninResponseModel responseModel=event.getObject();
            progressDialog.dismiss();
            if(responseModel.getStatus().equalsIgnoreCase("success"))
            {
                AccountDetailsModel accountDetailsModel=responseModel.getAccountDetails();
                if(accountDetailsModel.getPatientModels()!=null && accountDetailsModel.getPatientModels().size()>0) {
                    PatientModel patientModel = accountDetailsModel.getPatientModels().get(0);
                    AppConstants.savePatientModelObject(patientModel);
                    AppConstants.savePatientDataForChat(patientModel);
                }

                AppConstants.saveAccountDetailsObject(accountDetailsModel);
                AppConstants.saveAccountDetailsData(accountDetailsModel);
                Intent i=new Intent(this,SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Exactly one patient means this was the account's first profile, and the extra
                // tells SplashActivity so.
                if(accountDetailsModel.getPatientModels()!=null && accountDetailsModel.getPatientModels().size()==1) {
                    i.putExtra("action","first_profile_creation_event");

                }
                startActivity(i);
                overridePendingTransition(0, 0);
            }
            else if(event.getObject().getStatus().equalsIgnoreCase("error"))
            {
                showMessageDialog(getString(R.string.error),event.getObject().getMessage(),R.drawable.ic_error,getString(R.string.ok));

            }
        }

    }

    /**
     * Only dismisses progress for the add-profile request. A missing connection during the
     * form-options request is not handled here.
     */
    @Subscribe
    public void noInternet(Event.NoConnectionEvent noConnEvent)
    {
        if(noConnEvent.getCaller().equalsIgnoreCase("add_patient_profile_signup_activity"))
        {
            progressDialog.dismiss();
        }
    }

   /**
    * Loads the saved options first so the pickers work at once or offline. The fresh request then
    * replaces them through the subscriber when it succeeds.
    */
   public void getFormOptions()
    {
        loadFormOptionsFromSharedPref();
        apiMethods.getFormOption("patient_form_options_signup_activity");
    }

    /**
     * The Up/Home button acts like Back, and the call still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
