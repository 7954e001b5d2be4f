/*
 * Shows the signed-in patient's stored profile, lets the user edit it, and sends the changes to
 * the server. onCreateView reads the saved PatientModel and the stored form options, fills the
 * read-only and edit views, and wires the pickers. Edit, Cancel and Submit switch between the two
 * layouts through editFlag. Submit validates the names and compares every field with patientModel;
 * if anything changed, updateProfile builds the request, mapping Myanmar labels back to English
 * when that locale is active. compressImage then shrinks any new photo in the background and calls
 * ApiMethods.updateProfile with the "update_profile_frag" tag. The reply arrives later through
 * EventBus in getUpdateProfileResponse, which saves the new model and returns to view mode; this
 * relies on the fragment being registered in onResume.
 */
package com.zalvelin.patient.fragment.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.chat.MediaSelector;
import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.zalvelin.apiandmodels.model.FormOptionModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.PatientUpdateResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.databinding.FragmentPatientProfileBinding;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.MethodUtil;
import com.zalvelin.patient.utils.dialog_fragment.MessageDialogFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PatientProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        EasyPermissions.PermissionCallbacks {

    private ImageView img_patient_photo;
    private TextView lab_patientCode, lab_patientName, lab_edit, lab_marital, lab_submit, lab_cancel;
    private LinearLayout linear_dob, linear_photo_edit, linear_profileView, linear_profileEdit, linear_submit;
    private LinearLayout linear_occu, linear_region, linear_edu, linear_marital, linear_gender_edit, linear_relationship_edit;
    private SwipeRefreshLayout refresh_profile;
    private NestedScrollView nestedScrollView;
    private TextView lab_dob, lab_region, lab_occu, lab_edu, lab_gender_edit, lab_relationship_edit;
    private TextView lab_dob_edit;
    private TextView txt_patient_name, txt_father_name, txt_relationship, txt_gender, txt_marital_status,
            txt_level_of_edu, txt_state, txt_occupation;
    private EditText patientNameEt, fatherNameEt;
    private Bundle bundle;
    /**
     * Permission for gallery picking; checkGalleryPermission requests it before openGallery runs.
     */
    private String[] permissionGallery = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Both permissions must be granted before openCamera runs, because checkCameraPermission
     * passes the whole array to EasyPermissions.
     */
    private String[] permissionCamera = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String TAG = PatientProfileFragment.class.getSimpleName();

    private ProgressDialog progressDialog;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 888;

    private final EventBus eventBus = EventBus.getDefault();
    /**
     * One dialog instance, reused by showMessageDialog; its arguments are the bundle field set in
     * onCreateView.
     */
    private MessageDialogFragment messageDialogFragment;
    /**
     * The last saved profile. Only a successful update reply replaces it, so Cancel and unchanged
     * submits fall back to it.
     */
    private PatientModel patientModel;
    private ApiMethods apiMethods;
    /**
     * Request code for the gallery pick result, checked in onActivityResult.
     */
    private static final int ACTIVITY_SELECT_IMAGE = 1234;
    /**
     * Photo waiting to be uploaded, from the gallery or the camera. Null means the photo is
     * unchanged; Cancel, a cancelled capture and every update reply reset it to null.
     */
    private File imageFile = null;
    /**
     * True only while the edit layout is shown; it gates the photo picker on the profile image.
     */
    private Boolean editFlag = false;
    /**
     * Last date used by the date picker, in dd/MM/yyyy form, for example "15/03/1990". It seeds
     * the picker's default date.
     */
    private String initDate = "";
    /**
     * Holds the compress-and-send chain from compressImage so onDestroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private FragmentPatientProfileBinding binding;
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;

    /**
     * Each option group is a pair of lists matched by index: entry i of the English list and entry
     * i of the Myanmar list name the same choice. Translation in both directions relies on this
     * pairing. The lists stay null until initFormOptions runs.
     */
    List<String> levelOfEducationEnList, levelOfEducationMyList;
    List<String> stateEnList, stateMyList;
    List<String> genderEnList, genderMyList;
    List<String> relationshipEnList, relationshipMyList;
    List<String> maritalStatusEnList, maritalStatusMyList;
    List<String> occupationEnList, occupationMyList;
    /**
     * Absolute path of the temp file created for the last camera capture; onActivityResult
     * previews it when the camera returns.
     */
    String mCurrentPhotoPath;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_profile, container, false);
        View view = binding.getRoot();

        // API client built on the application context; the same instance is used for every update
        // request.
        apiMethods = new ApiMethods(MainApplication.getContext());
        lab_patientCode = binding.labPatientCode;
        lab_patientName = binding.labPatientName;
        lab_edit = binding.labEdit;
        lab_marital = binding.labMarital;
        img_patient_photo = binding.imgPatientPhoto;
        lab_submit = binding.labSubmit;
        linear_dob = binding.relativeDob;
        lab_dob_edit = binding.labDobEdit;
        linear_edu = binding.relativeEdu;
        linear_occu = binding.relativeOccu;
        linear_region = binding.relativeRegion;
        linear_marital = binding.relativeMarital;
        linear_photo_edit = binding.linearPhotoEdit;
        linear_profileView = binding.linearProfileView;
        linear_profileEdit = binding.linearProfileEdit;
        refresh_profile = binding.refreshProfile;
        // Pull-to-refresh only stops the spinner (see onRefresh); the listener is removed again
        // below when there is no profile.
        refresh_profile.setOnRefreshListener(this);
        linear_submit = binding.linearSubmit;
        lab_cancel = binding.labCancel;
        noProfileRelativeLayout = binding.profileFragNoProfileRelativeLayout;
        addProfileBtn = binding.profileFragAddProfileBtn;
        nestedScrollView = binding.profileFragNestedScrollView;
        linear_gender_edit = binding.linearGenderEdit;
        linear_relationship_edit = binding.linearRelationshipEdit;
        patientNameEt = binding.txtPatientName;
        // Looked up by id rather than through the binding, but it is the father-name field used by
        // checkFields and updateProfile.
        fatherNameEt = view.findViewById(R.id.txt_patient_father);
        lab_gender_edit = binding.labGenderEdit;
        lab_relationship_edit = binding.labRelationshipEdit;
        lab_region = binding.labRegion;
        lab_occu = binding.labOccu;
        lab_edu = binding.labEdu;
        lab_dob = binding.labDob;
        txt_patient_name = binding.txtName;
        txt_father_name = binding.txtFatherName;
        txt_relationship = binding.txtRelationship;
        txt_gender = binding.txtGender;
        txt_level_of_edu = binding.txtLevelOfEdu;
        txt_marital_status = binding.txtMaritalStatus;
        txt_state = binding.txtState;
        txt_occupation = binding.txtOccupation;

        // Created once and reused; compressImage and the AsyncTask show it, and the reply and
        // no-connection handlers dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.updating));

        messageDialogFragment = new MessageDialogFragment();
        // The bundle stays in this field after setArguments so showMessageDialog can fill it just
        // before adding the dialog.
        bundle = new Bundle();
        messageDialogFragment.setArguments(bundle);

        // A null model means no profile has been saved yet, so the no-profile layout with its add
        // button is shown instead.
        patientModel = AppConstants.getPatientModelObject();
        if (patientModel != null) {
            // setData binds the stored English values; the form options' Myanmar labels then replace them.
            setData();
            loadFormOptionsFromSharedPref();
            // Must run after setData, because it reads the date of birth that setData writes into
            // lab_dob.
            setInitDate();
        } else {
            nestedScrollView.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
            // disable refreshing
            refresh_profile.setOnRefreshListener(null);
            refresh_profile.setEnabled(false);
        }

        // The picker opens from the edit layout's date row and writes its result into
        // lab_dob_edit, not lab_dob.
        linear_dob.setOnClickListener(v -> showSpinnerDatePicker());

        // The locale is checked once here. Each lambda reads its list field when tapped, though,
        // so lists that are still null show the "loading" toast instead of a dialog.
        if (AppConstants.isAppLocaleMy()) {
            linear_edu.setOnClickListener(v -> chooseEducation(levelOfEducationMyList));
            linear_occu.setOnClickListener(v -> chooseOccupation(occupationMyList));
            linear_marital.setOnClickListener(v -> chooseMaritalStatus(maritalStatusMyList));
            linear_region.setOnClickListener(v -> chooseState(stateMyList));
            linear_relationship_edit.setOnClickListener(v -> chooseRelationship(relationshipMyList));
            linear_gender_edit.setOnClickListener(v -> chooseGender(genderMyList));
        } else {
            linear_edu.setOnClickListener(v -> chooseEducation(levelOfEducationEnList));
            linear_occu.setOnClickListener(v -> chooseOccupation(occupationEnList));
            linear_marital.setOnClickListener(v -> chooseMaritalStatus(maritalStatusEnList));
            linear_region.setOnClickListener(v -> chooseState(stateEnList));
            linear_relationship_edit.setOnClickListener(v -> chooseRelationship(relationshipEnList));
            linear_gender_edit.setOnClickListener(v -> chooseGender(genderEnList));
        }

        // Tapping the photo only offers camera or gallery while in edit mode; in view mode the tap
        // does nothing.
        img_patient_photo.setOnClickListener(v -> {
            if (editFlag) {
                showOptionDialog();
            }
        });


        // Enters edit mode. The edit fields already hold the saved values, because setData and
        // setProfileData fill both layouts.
        lab_edit.setOnClickListener(v -> {
            editFlag = true;
            linear_profileView.setVisibility(View.GONE);
            lab_edit.setVisibility(View.GONE);
            linear_profileEdit.setVisibility(View.VISIBLE);
            linear_submit.setVisibility(View.VISIBLE);
            linear_photo_edit.setVisibility(View.VISIBLE);
        });


        // Validation and the change check run first; the keyboard is hidden whether or not the
        // update is sent.
        lab_submit.setOnClickListener(v -> {
            checkChangedFields();
            AppUtil.hideKeyboard(getActivity());
        });

        // Discards a picked or captured photo, then showProfileView rewrites every field from
        // patientModel, which throws away the unsent edits.
        lab_cancel.setOnClickListener(v -> {
            imageFile = null;
            showProfileView();
            AppUtil.hideKeyboard(getActivity());
        });

        addProfileBtn.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), PatientSignupFinalActivity.class));
        });

        return view;
    }

    /**
     * Fills the screen from patientModel through data binding. executePendingBindings applies the
     * binding right away, so the Myanmar labels set later by initFormOptions are not overwritten
     * by a deferred binding pass. The photo is requested at 1000x1000 through URL query
     * parameters. The no-photo drawable is used when the model has no photo or no URL, and also
     * when loading fails.
     */
    public void setData() {
        lab_dob.setText(patientModel.getDateOfBirth());
        lab_patientCode.setText(getString(R.string.patient_id) + " " + patientModel.getId());
        binding.setPatient(patientModel);
        binding.executePendingBindings();

        if (patientModel.getPhoto()!=null && patientModel.getPhoto().getUrl()!=null) {
            Glide.with(getContext())
                    .load(patientModel.getPhoto().getUrl() + "?width=1000&height=1000")
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(img_patient_photo);
        } else {
            Glide.with(getContext())
                    .load(R.drawable.no_photo)
                    .into(img_patient_photo);
        }

    }

    /**
     * Replaces the English values shown in both layouts with their Myanmar labels. For each field,
     * the English value's index in the English list picks the entry at the same index in the
     * Myanmar list. For example, a gender found at index 1 of genderEnList is shown as
     * genderMyList.get(1). Empty or null values are skipped. A value missing from its list gives
     * indexOf -1, and get(-1) throws; the catch then stops here, so that field and every field
     * after it keep their English text.
     */
    private void setDataIfLngIsMy(PatientModel patientModel) {

        try {
            if (patientModel.getCustodianRelation() != null && !patientModel.getCustodianRelation().equalsIgnoreCase("")) {
                txt_relationship.setText(relationshipMyList.get(relationshipEnList.indexOf(patientModel.getCustodianRelation())));
                lab_relationship_edit.setText(relationshipMyList.get(relationshipEnList.indexOf(patientModel.getCustodianRelation())));
            }

            if (patientModel.getOccupation() != null && !patientModel.getOccupation().equalsIgnoreCase("")) {
                txt_occupation.setText(occupationMyList.get(occupationEnList.indexOf(patientModel.getOccupation())));
                lab_occu.setText(occupationMyList.get(occupationEnList.indexOf(patientModel.getOccupation())));
            }
            if (patientModel.getAddress() != null && !patientModel.getAddress().equalsIgnoreCase("")) {
                txt_state.setText(stateMyList.get(stateEnList.indexOf(patientModel.getAddress())));
                lab_region.setText(stateMyList.get(stateEnList.indexOf(patientModel.getAddress())));
            }
            if (patientModel.getGender() != null && !patientModel.getGender().equalsIgnoreCase("")) {
                txt_gender.setText(genderMyList.get(genderEnList.indexOf(patientModel.getGender())));
                lab_gender_edit.setText(genderMyList.get(genderEnList.indexOf(patientModel.getGender())));
            }
            if (patientModel.getLevelOfEducation() != null && !patientModel.getLevelOfEducation().equalsIgnoreCase("")) {
                txt_level_of_edu.setText(levelOfEducationMyList.get(levelOfEducationEnList.indexOf(patientModel.getLevelOfEducation())));
                lab_edu.setText(levelOfEducationMyList.get(levelOfEducationEnList.indexOf(patientModel.getLevelOfEducation())));
            }
            if (patientModel.getMaritalStatus() != null && !patientModel.getMaritalStatus().equalsIgnoreCase("")) {
                txt_marital_status.setText(maritalStatusMyList.get(maritalStatusEnList.indexOf(patientModel.getMaritalStatus())));
                lab_marital.setText(maritalStatusMyList.get(maritalStatusEnList.indexOf(patientModel.getMaritalStatus())));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Seeds the picker from the displayed date of birth. When the label shows the "Please Select"
     * placeholder, 01/01/1990 is used instead.
     */
    private void setInitDate() {
        if (!lab_dob.getText().toString().equalsIgnoreCase("Please Select"))
            initDate = lab_dob.getText().toString();
        else
            initDate = "01/01/1990";
    }

    /**
     * Parses initDate as day/month/year and opens the spinner picker at that date. The month is
     * lowered by one because the picker counts months from 0: "15/03/1990" opens at day 15, month
     * 2, year 1990.
     */
    private void showSpinnerDatePicker() {

        int birthYear, birthMonth, birthDate;

        try {
            String[] split = initDate.split("/");
            birthDate = Integer.parseInt(split[0]);
            birthMonth = Integer.parseInt(split[1]) - 1;
            birthYear = Integer.parseInt(split[2]);

        } catch (ArrayIndexOutOfBoundsException e) {
            birthYear = Integer.parseInt(initDate);
            birthMonth = 0;
            birthDate = 1;
        } catch (Exception e) {
            Calendar cal = Calendar.getInstance();
            birthYear = cal.get(Calendar.YEAR);
            birthMonth = cal.get(Calendar.MONTH);
            birthDate = cal.get(Calendar.DATE);
        }

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(getContext())
                .callback((view, year, monthOfYear, dayOfMonth) -> {
                    // Date's deprecated constructor takes the year minus 1900. So year 1990, month
                    // 2, day 15 becomes "15/03/1990", which the picker also reuses as its default
                    // the next time it opens.
                    initDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(year - 1900, monthOfYear, dayOfMonth));
                    lab_dob_edit.setText(initDate);
                })
                .defaultDate(birthYear, birthMonth, birthDate)
                .maxDate(2100, 11, 31)
                .minDate(1900, 0, 1);

        DatePickerDialog pickerDialog = builder.build();
        pickerDialog.show();
    }


    /**
     * All six choose methods follow the same pattern. With a non-empty list, the entries are shown
     * as a dialog, and the tapped entry's text goes into the matching edit label. A null or empty
     * list means the options are not loaded yet, so a toast asks the user to wait.
     */
    private void chooseEducation(List<String> mList) {

        if (mList != null && mList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.choose_education));
            // which is the tapped row's position, so the text written is exactly the list entry.
            // In Myanmar mode, updateProfile later maps that text back by index.
            builder.setItems(mList.toArray(new CharSequence[mList.size()]), (dialogInterface, which) -> {
                lab_edu.setText(mList.get(which));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else ToastHelper.show(getContext(), getString(R.string.loading_education_please_wait_a_few_momen));
    }

    /**
     * Same pattern as chooseEducation, writing the chosen occupation into lab_occu.
     */
    private void chooseOccupation(List<String> mList) {

        if (mList != null && mList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.choose_occupation));
            builder.setItems(mList.toArray(new CharSequence[mList.size()]), (dialogInterface, which) -> {
                lab_occu.setText(mList.get(which));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else ToastHelper.show(getContext(), getString(R.string.loading_occupation_please_wait_a_few_momen));
    }

    /**
     * Same pattern, writing the chosen gender into lab_gender_edit.
     */
    private void chooseGender(List<String> mList) {

        if (mList != null && mList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.choose_gender));
            builder.setItems(mList.toArray(new CharSequence[mList.size()]), (dialogInterface, which) -> {
                lab_gender_edit.setText(mList.get(which));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else
            ToastHelper.show(getContext(), getString(R.string.loading_gender_please_wait_a_few_momen));
    }

    /**
     * Same pattern, writing the chosen relationship into lab_relationship_edit.
     */
    private void chooseRelationship(List<String> mList) {

        if (mList != null && mList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.choose_relationship));
            builder.setItems(mList.toArray(new CharSequence[mList.size()]), (dialogInterface, which) -> {
                lab_relationship_edit.setText(mList.get(which));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else
            ToastHelper.show(getContext(), getString(R.string.loading_relationship_please_wait_a_few_momen));
    }

    /**
     * Same pattern, writing the chosen marital status into lab_marital.
     */
    private void chooseMaritalStatus(List<String> mList) {

        if (mList != null && mList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.choose_marital_status));
            builder.setItems(mList.toArray(new CharSequence[mList.size()]), (dialogInterface, which) -> {
                lab_marital.setText(mList.get(which));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else
            ToastHelper.show(getContext(), getString(R.string.loading_marital_status_please_wait_a_few_momen));
    }

    /**
     * Same pattern; the region choice goes into lab_region and is later stored as the model's
     * address.
     */
    private void chooseState(List<String> mList) {

        if (mList != null && mList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.choose_region));
            builder.setItems(mList.toArray(new CharSequence[mList.size()]), (dialogInterface, which) -> {
                lab_region.setText(mList.get(which));
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else ToastHelper.show(getContext(), getString(R.string.loading_states_please_wait_a_few_momen));
    }

    /**
     * Writes the model's stored, English values into both the read-only texts and the edit fields,
     * so the next edit starts from these values. Callers translate them afterwards when the
     * Myanmar locale is active.
     */
    private void setProfileData(@NonNull PatientModel patientModel) {
        lab_patientCode.setText(getString(R.string.patient_id) + " " + patientModel.getId());
        lab_patientName.setText(patientModel.getPatientName());

        txt_patient_name.setText(patientModel.getPatientName());
        txt_father_name.setText(patientModel.getFatherName());
        txt_relationship.setText(patientModel.getCustodianRelation());
        txt_gender.setText(patientModel.getGender());
        txt_level_of_edu.setText(patientModel.getLevelOfEducation());
        txt_marital_status.setText(patientModel.getMaritalStatus());
        txt_state.setText(patientModel.getAddress());
        txt_occupation.setText(patientModel.getOccupation());

        patientNameEt.setText(patientModel.getPatientName());
        fatherNameEt.setText(patientModel.getFatherName());
        lab_gender_edit.setText(patientModel.getGender());
        lab_relationship_edit.setText(patientModel.getCustodianRelation());
        lab_region.setText(patientModel.getAddress());
        lab_occu.setText(patientModel.getOccupation());
        lab_edu.setText(patientModel.getLevelOfEducation());
        lab_marital.setText(patientModel.getMaritalStatus());
        lab_dob.setText(patientModel.getDateOfBirth());
        lab_dob_edit.setText(patientModel.getDateOfBirth());
    }

    /**
     * Leaves edit mode and redraws everything from the saved patientModel. Cancel, an unchanged
     * submit and a failed change check all use it. Here the photo is requested at 100x100, unlike
     * the 1000x1000 request in setData.
     */
    private void showProfileView() {
        editFlag = false;
        setProfileData(patientModel);
        linear_photo_edit.setVisibility(View.GONE);
        linear_profileView.setVisibility(View.VISIBLE);
        lab_edit.setVisibility(View.VISIBLE);
        linear_profileEdit.setVisibility(View.GONE);
        linear_submit.setVisibility(View.GONE);

        if (patientModel.getPhoto() == null || patientModel.getPhoto().getUrl() == null) {
            Glide.with(getContext())
                    .load(R.drawable.no_photo)
                    .placeholder(R.drawable.no_photo)
                    .into(img_patient_photo);
        } else {
            Glide.with(getContext())
                    .load(patientModel.getPhoto().getUrl() + "?width=100&height=100")
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(img_patient_photo);

        }

        // Translation must come after setProfileData, which has just written English values into
        // the same views.
        if (AppConstants.isAppLocaleMy())
            setDataIfLngIsMy(patientModel);

    }

    /**
     * Same steps as showProfileView, but it draws from the model passed in, which is the server's
     * reply after a successful update.
     */
    private void showUpdateProfileView(@NonNull PatientModel patientModel) {
        editFlag = false;
        setProfileData(patientModel);
        linear_photo_edit.setVisibility(View.GONE);
        linear_profileView.setVisibility(View.VISIBLE);
        lab_edit.setVisibility(View.VISIBLE);
        linear_profileEdit.setVisibility(View.GONE);
        linear_submit.setVisibility(View.GONE);

        if (patientModel.getPhoto() == null || patientModel.getPhoto().getUrl() == null) {
            Glide.with(getContext())
                    .load(R.drawable.no_photo)
                    .placeholder(R.drawable.no_photo)
                    .into(img_patient_photo);
        } else {
            Glide.with(getContext())
                    .load(patientModel.getPhoto().getUrl() + "?width=100&height=100")
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(img_patient_photo);

        }

        if (AppConstants.isAppLocaleMy())
            setDataIfLngIsMy(patientModel);
    }

    /**
     * Offers camera, gallery or cancel. The tapped row is matched by comparing its text with the
     * same string resources, so the order of the items array does not matter.
     */
    private void showOptionDialog() {
        final CharSequence[] items = {getString(R.string.take_photo),
                getString(R.string.choose_gallery), getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals(getString(R.string.take_photo))) {
                // The permission check opens the camera directly when access is already granted.
                // Otherwise EasyPermissions asks, and on grant it calls this method again through
                // @AfterPermissionGranted.
                checkCameraPermission();
                //Camera

            } else if (items[item].equals(getString(R.string.choose_gallery))) {
                checkGalleryPermission();

                //Gallery
            } else if (items[item].equals(getString(R.string.cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Launches the camera with a FileProvider URI, so the photo is written into the temp file from
     * createImageFile. Nothing happens if no camera app resolves the intent or the file cannot be
     * created. The authority is the package name plus ".provider", and a provider with that
     * authority covering the cache directory must be declared for getUriForFile to succeed.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            File file = null;
            try {
                file = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file != null) {
                Uri uri = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 222 identifies the camera result in onActivityResult.
                startActivityForResult(intent, 222);

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("IMAGE_TEST", "called onActivityResult");
        //Image Picker
        if (requestCode == ACTIVITY_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                File file = MediaSelector.fileFromURI(uri, getActivity(), MediaStore.MediaColumns.DATA);
                if (file != null) {
                    imageFile = file;
                    Log.e("IMAGE_TEST", "image not null file path" + imageFile.getAbsolutePath());

                    Glide.with(getContext()).load(imageFile).into(img_patient_photo);
                }
            }
        }

        // camera
        if (requestCode == 222) {
            // createImageFile already set imageFile before the camera started, so success only
            // needs a preview. Cancelling clears imageFile so the empty temp file is never
            // uploaded.
            if (resultCode == Activity.RESULT_OK) {
                Glide.with(getContext())
                        .load(new File(mCurrentPhotoPath))
                        .into(img_patient_photo);
            } else {
                imageFile = null;
            }
        }
    }

    /**
     * Creates an empty .jpg in the app cache directory, named from the current timestamp, as the
     * camera's output target. As a side effect it sets both imageFile and mCurrentPhotoPath, which
     * onActivityResult and updateProfile read.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getCacheDir();
        imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * ACTION_PICK limited to image types; the result comes back with ACTIVITY_SELECT_IMAGE. With
     * no app to handle it, a toast is shown instead of a crash.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ACTIVITY_SELECT_IMAGE);

        } catch (ActivityNotFoundException anf) {
            ToastHelper.show(getContext(), "No gallery app found in your phone!");
        }
    }

    /**
     * EasyPermissions calls this method again once every permission for this request code is
     * granted, so the camera opens without any code in onPermissionsGranted.
     */
    @AfterPermissionGranted(MY_PERMISSIONS_REQUEST_CAMERA)
    private void checkCameraPermission() {
        String[] perms = permissionCamera;
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, "Camera permission is required to capture image", MY_PERMISSIONS_REQUEST_CAMERA, perms);
        }
    }

    //open gallery with permission check
    @AfterPermissionGranted(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)
    private void checkGalleryPermission() {
        String[] perms = permissionGallery;
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, "Storage permission is required to upload photo", MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions run the @AfterPermissionGranted methods and
        // call onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated check methods already continue the flow after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            Toast.makeText(getContext(), getString(R.string.give_camera_permission), Toast.LENGTH_SHORT).show();
        } else if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            Toast.makeText(getContext(), getString(R.string.give_gallery_permission), Toast.LENGTH_SHORT).show();
        }

    }

    // check editable fields are changed or not
    private void checkChangedFields() {
        if (checkFields()) {
            try {
                if (patientNameEt.getText().toString().equalsIgnoreCase(patientModel.getPatientName()) &&
                        fatherNameEt.getText().toString().equalsIgnoreCase(patientModel.getFatherName()) &&
                        lab_relationship_edit.getText().toString().equalsIgnoreCase(patientModel.getCustodianRelation()) &&
                        lab_gender_edit.getText().toString().equalsIgnoreCase(patientModel.getGender()) &&
                        lab_occu.getText().toString().equalsIgnoreCase(patientModel.getOccupation()) &&
                        lab_edu.getText().toString().equalsIgnoreCase(patientModel.getLevelOfEducation()) &&
                        lab_marital.getText().toString().equalsIgnoreCase(patientModel.getMaritalStatus()) &&
                        lab_region.getText().toString().equalsIgnoreCase(patientModel.getAddress()) &&
                        lab_dob_edit.getText().toString().equalsIgnoreCase(patientModel.getDateOfBirth()) &&
                        imageFile == null) {
                    Toast.makeText(getContext(),getString(R.string.profile_update_saved),Toast.LENGTH_SHORT).show();
                    showProfileView();
                } else {
                    updateProfile();
                }
            } catch (Exception e) {
                // on error case also show profile view with un updated data
                Toast.makeText(getContext(),getString(R.string.profile_update_saved),Toast.LENGTH_SHORT).show();

                showProfileView();
            }

        }
    }

    /**
     * Both names must be non-blank after trimming, so spaces alone count as empty. The first empty
     * field gets focus and an error message, and the patient name is checked before the father's
     * name.
     */
    public Boolean checkFields() {
        if (!TextUtils.isEmpty(patientNameEt.getText().toString().trim())) {
            if (!TextUtils.isEmpty(fatherNameEt.getText().toString().trim())) {
                return true;
            } else {
                fatherNameEt.requestFocus();
                fatherNameEt.setError(getString(R.string.enter_father_name));
                return false;
            }
        } else {
            patientNameEt.requestFocus();
            patientNameEt.setError(getString(R.string.enter_name));
            return false;
        }
    }

    /**
     * Copies the edits into a copy of the saved profile before sending, so patientModel keeps the
     * saved data until the server answers. Names and date are stored as typed, untrimmed.
     */
    private void updateProfile() {
        // Reads the stored profile again rather than using the field. Only the returned reply
        // replaces the field.
        PatientModel patientModel = AppConstants.getPatientModelObject();

        // A photo is attached only when one was picked or captured in this edit session.
        if (imageFile != null) {
            patientModel.setImageFile(imageFile);
        }
        patientModel.setPatientName(patientNameEt.getText().toString());
        patientModel.setFatherName(fatherNameEt.getText().toString());
        patientModel.setDateOfBirth(lab_dob_edit.getText().toString());

        // If Language is My
        if (AppConstants.isAppLocaleMy()){
            try {
                if (lab_occu.getText() != null && !lab_occu.getText().toString().equalsIgnoreCase("")) {
                    patientModel.setOccupation(occupationEnList.get(occupationMyList.indexOf(lab_occu.getText().toString())));
                }
                if (lab_marital.getText() != null && !lab_marital.getText().toString().equalsIgnoreCase("")) {
                    patientModel.setMaritalStatus(maritalStatusEnList.get(maritalStatusMyList.indexOf(lab_marital.getText().toString())));
                }
                if (lab_edu.getText() != null && !lab_edu.getText().toString().equalsIgnoreCase("")) {
                    patientModel.setLevelOfEducation(levelOfEducationEnList.get(levelOfEducationMyList.indexOf(lab_edu.getText().toString())));
                }
                if (lab_region.getText() != null && !lab_region.getText().toString().equalsIgnoreCase("")) {
                    patientModel.setAddress(stateEnList.get(stateMyList.indexOf(lab_region.getText().toString())));
                }
                if (lab_gender_edit.getText() != null && !lab_gender_edit.getText().toString().equalsIgnoreCase("")) {
                    patientModel.setGender(genderEnList.get(genderMyList.indexOf(lab_gender_edit.getText().toString())));
                }
                if (lab_relationship_edit.getText() != null && !lab_relationship_edit.getText().toString().equalsIgnoreCase("")) {
                    patientModel.setCustodianRelation(relationshipEnList.get(relationshipMyList.indexOf(lab_relationship_edit.getText().toString())));
                }
                // The send is inside the try, so a label missing from its list makes get(-1)
                // throw; no request is sent and the failure toast is shown instead.
                compressImage(patientModel);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show(getContext(), getString(R.string.update_profile_failed));
            }
        }
        // for eng lng
        else {
            // In English mode the labels already hold the English option text and are sent as
            // shown, even when empty.
            patientModel.setOccupation(lab_occu.getText().toString());
            patientModel.setMaritalStatus(lab_marital.getText().toString());
            patientModel.setLevelOfEducation(lab_edu.getText().toString());
            patientModel.setAddress(lab_region.getText().toString());
            patientModel.setCustodianRelation(lab_relationship_edit.getText().toString());
            patientModel.setGender(lab_gender_edit.getText().toString());
            compressImage(patientModel);
        }
    }


    /**
     * Shows the progress dialog, compresses the attached photo on an IO thread, then calls the API
     * from the main thread. If compression throws IOException, the original file is sent. The
     * server's answer comes back through EventBus, not through this chain.
     */
    private void compressImage(PatientModel patientModel) {
        progressDialog.show();
        disposables.add(Single.fromCallable(() -> {
            if (patientModel.getImageFile() != null) {
                try {
                    patientModel.setImageFile(MethodUtil.compressFile(getContext(), patientModel.getImageFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> apiMethods.updateProfile("update_profile_frag", AppConstants.getAuthToken(), patientModel)));
    }

    /**
     * Fills the shared arguments bundle, then adds the single reused dialog fragment through the
     * activity's framework fragment manager.
     */
    private void showMessageDialog(String title, String message, int icon, String positiveButton) {
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("icon", icon);
        bundle.putString("pos_btn", positiveButton);
        // Shown allowing state loss, as an update may be answered while the screen is away.
        getActivity().getFragmentManager().beginTransaction().add(messageDialogFragment, "Dialog Fragment")
                .commitAllowingStateLoss();
    }

    /**
     * EventBus picks handlers by the event's runtime class, and the generic type is erased, so
     * this method and getUpdateProfileResponse both receive every ObjectEvent. This one ignores
     * them.
     */
    @Subscribe
    public void getProfile(Event.ObjectEvent<Object> event) {
    }

    @Subscribe
    public void getUpdateProfileResponse(Event.ObjectEvent<PatientUpdateResponseModel> event) {
        // Because of erasure, object events from other callers arrive here too; only the update
        // tag is handled before the payload is used as an update response.
        if (event.getCaller().equalsIgnoreCase("update_profile_frag")) {
            PatientUpdateResponseModel patientUpdateResponseModel = event.getObject();
            progressDialog.dismiss();

            // On success the server's details become the new saved profile. They are stored for
            // the app and for chat, and the toolbar is refreshed when the host is the tab
            // activity.
            if (patientUpdateResponseModel.getStatus().equals("success")) {
                PatientModel details = patientUpdateResponseModel.getDetails();
                patientModel = details;
                // first save patient model to shared pref
                AppConstants.savePatientModelObject(details);

                // save patient data for chat
                AppConstants.savePatientDataForChat(details);

                if (getActivity() != null && getActivity() instanceof PatientTabActivity) {
                    PatientTabActivity activity = (PatientTabActivity) getActivity();
                    activity.setToolbarUserData();
                }

                // Tells other subscribers that the profile changed; the payload string is empty.
                eventBus.post(new Event.StringEvent("update_profile_call_from_profile_frag",""));
                
                showUpdateProfileView(details);

                // Both photo references are cleared after the model is drawn, so a later submit
                // with no new photo is not treated as a change.
                patientModel.setImageFile(null);
                imageFile = null;

            } else if (patientUpdateResponseModel.getStatus().equals("error")) {
                // On error the message dialog shows the server's text, and the pending photo is
                // discarded, so it must be picked again.
                progressDialog.dismiss();
                showMessageDialog(getString(R.string.error), patientUpdateResponseModel.getMessage(), R.drawable.ic_error, getString(R.string.ok));
                patientModel.setImageFile(null);
                imageFile = null;
                // These two exact server messages trigger extra handling: an expired token shows
                // the logout dialog, and an outdated app shows the update prompt.
                if (patientUpdateResponseModel.getMessage().equals("Auth token is invalid or expired.")) {
                    if (getActivity() != null && getActivity() instanceof PatientTabActivity) {
                        PatientTabActivity activity = (PatientTabActivity) getActivity();
                        activity.showPatientLogoutDialog(getContext());
                    }
                } else if (patientUpdateResponseModel.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(getContext());
                }
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent event) {
        // Any of these three tags stops both the progress dialog and the refresh spinner,
        // whichever one is running.
        if (event.getCaller().equalsIgnoreCase("update_profile_frag") || event.getCaller().equalsIgnoreCase("disconnect_fb_profile_frag") || event.getCaller().equalsIgnoreCase("get_profile_profile_frag")) {
            progressDialog.dismiss();
            refresh_profile.setRefreshing(false);
        }
    }

    /**
     * Events are delivered here from the first onResume until the view is destroyed, so an update
     * answered while the screen is away is still handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus throws if the same subscriber
        // registers twice, so registration is checked first.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, because every handler touches views that no longer
        // exist after this point.
        eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a compression still in progress, so its update request is never sent
        // after the fragment is gone.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Options come only from local storage here. When none are stored, every list stays null and
     * each picker shows its loading toast.
     */
    private void loadFormOptionsFromSharedPref() {
        FormOptionModel formOptionModel = AppUtil.getFormOptionModelObject(getContext());
        if (formOptionModel != null) {
            initFormOptions(formOptionModel);
        }
    }

    /**
     * Copies the English and Myanmar lists of each option group into the paired fields. Every
     * group must be present in the model, because each getter result is used without a null check.
     * The Myanmar translation is applied at the end, now that the lists exist.
     */
    private void initFormOptions(@NonNull FormOptionModel formOptionModel) {

        relationshipEnList = formOptionModel.getRelationship().getRelationshipEn();
        relationshipMyList = formOptionModel.getRelationship().getRelationshipMm();

        stateEnList = formOptionModel.getStates().getStatesEn();
        stateMyList = formOptionModel.getStates().getStatesMm();

        levelOfEducationEnList = formOptionModel.getLevelOfEducation().getLevelOfEducationEn();
        levelOfEducationMyList = formOptionModel.getLevelOfEducation().getLevelOfEducationMm();

        maritalStatusEnList = formOptionModel.getMaritalStatus().getMaritalStatusEn();
        maritalStatusMyList = formOptionModel.getMaritalStatus().getMaritalStatusMm();

        occupationEnList = formOptionModel.getOccupation().getOccupationEn();
        occupationMyList = formOptionModel.getOccupation().getOccupationMm();

        genderEnList = formOptionModel.getGender().getGenderEn();
        genderMyList = formOptionModel.getGender().getGenderMm();

        if (AppConstants.isAppLocaleMy())
            setDataIfLngIsMy(patientModel);
    }

    /**
     * Pull-to-refresh reloads nothing; it only stops the indicator straight away.
     */
    @Override
    public void onRefresh() {
        refresh_profile.setRefreshing(false);
    }

    /**
     * Same work as compressImage, for patientModel: it compresses the photo in the background, then
     * sends the update with the same caller tag, so getUpdateProfileResponse handles the reply.
     */
    public class CompressImage extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on the main thread before the background work, so the progress dialog shows first.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Runs off the main thread; the compression below reads and replaces the outer fragment's
         * patientModel.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            return compressImage();
        }

        /**
         * If compression throws IOException, the uncompressed photo stays attached; the result is
         * always true.
         */
        private Boolean compressImage() {
            if (patientModel.getImageFile() != null) {
                try {
                    patientModel.setImageFile(MethodUtil.compressFile(getContext(), patientModel.getImageFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Runs back on the main thread and sends the outer patientModel with the
         * "update_profile_frag" tag.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            apiMethods.updateProfile("update_profile_frag", AppConstants.getAuthToken(), patientModel);
        }
    }
}
