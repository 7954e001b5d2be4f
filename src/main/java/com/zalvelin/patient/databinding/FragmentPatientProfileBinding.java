/*
 * Gives typed access to the views of R.layout.fragment_patient_profile and holds one bindable
 * PatientModel. The static inflate and bind factories either inflate that layout or attach to a
 * view already inflated from it. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one. Those
 * overloads call ViewDataBinding.inflateInternal or bind, and the library returns the concrete
 * subclass, which fills every field through the protected constructor. The patient is stored in
 * mPatient and returned by getPatient. setPatient is abstract, so the subclass can set its dirty
 * flag and schedule a rebind.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.patient.R;

@SuppressWarnings("unchecked")
public abstract class FragmentPatientProfileBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final RoundedImageView imgPatientPhoto;

  @NonNull
  public final TextView labCancel;

  @NonNull
  public final TextView labDob;

  @NonNull
  public final TextView labDobEdit;

  @NonNull
  public final TextView labEdit;

  @NonNull
  public final TextView labEdu;

  @NonNull
  public final TextView labGenderEdit;

  @NonNull
  public final TextView labMarital;

  @NonNull
  public final TextView labOccu;

  @NonNull
  public final TextView labPatientCode;

  @NonNull
  public final TextView labPatientName;

  @NonNull
  public final TextView labRegion;

  @NonNull
  public final TextView labRelationshipEdit;

  @NonNull
  public final TextView labSubmit;

  @NonNull
  public final LinearLayout linearDob;

  @NonNull
  public final LinearLayout linearGenderEdit;

  @NonNull
  public final LinearLayout linearPhotoEdit;

  @NonNull
  public final LinearLayout linearProfileEdit;

  @NonNull
  public final LinearLayout linearProfileView;

  @NonNull
  public final LinearLayout linearRelationshipEdit;

  @NonNull
  public final LinearLayout linearSubmit;

  @NonNull
  public final MaterialButton profileFragAddProfileBtn;

  @NonNull
  public final NestedScrollView profileFragNestedScrollView;

  @NonNull
  public final RelativeLayout profileFragNoProfileRelativeLayout;

  @NonNull
  public final TextView profileFragNoProfileTv;

  @NonNull
  public final SwipeRefreshLayout refreshProfile;

  @NonNull
  public final LinearLayout relativeDob;

  @NonNull
  public final LinearLayout relativeEdu;

  @NonNull
  public final LinearLayout relativeMarital;

  @NonNull
  public final LinearLayout relativeOccu;

  @NonNull
  public final LinearLayout relativeRegion;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView txtFatherName;

  @NonNull
  public final TextView txtGender;

  @NonNull
  public final TextView txtLevelOfEdu;

  @NonNull
  public final TextView txtMaritalStatus;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtOccupation;

  /**
   * txtPatientFather and txtPatientName are editable AppCompatEditText views, unlike the other txt
   * fields, which are plain TextViews. A rebind writes the patient's father name and patient name
   * into them, which replaces anything typed there.
   */
  @NonNull
  public final AppCompatEditText txtPatientFather;

  @NonNull
  public final AppCompatEditText txtPatientName;

  @NonNull
  public final TextView txtRelationship;

  @NonNull
  public final TextView txtState;

  @Bindable
  protected PatientModel mPatient;

  /**
   * The view parameters are matched by position. The subclass passes entries of its bindings array
   * in exactly this order, so adding, removing or reordering a view means changing both lists
   * together. _localFieldCount is the number of observable locals the binding tracks, and the
   * subclass passes 0.
   */
  protected FragmentPatientProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinatorLayout, ImageView imgAdd,
      RoundedImageView imgPatientPhoto, TextView labCancel, TextView labDob, TextView labDobEdit,
      TextView labEdit, TextView labEdu, TextView labGenderEdit, TextView labMarital,
      TextView labOccu, TextView labPatientCode, TextView labPatientName, TextView labRegion,
      TextView labRelationshipEdit, TextView labSubmit, LinearLayout linearDob,
      LinearLayout linearGenderEdit, LinearLayout linearPhotoEdit, LinearLayout linearProfileEdit,
      LinearLayout linearProfileView, LinearLayout linearRelationshipEdit,
      LinearLayout linearSubmit, MaterialButton profileFragAddProfileBtn,
      NestedScrollView profileFragNestedScrollView, RelativeLayout profileFragNoProfileRelativeLayout,
      TextView profileFragNoProfileTv, SwipeRefreshLayout refreshProfile, LinearLayout relativeDob,
      LinearLayout relativeEdu, LinearLayout relativeMarital, LinearLayout relativeOccu,
      LinearLayout relativeRegion, TextView textView5, TextView txtFatherName, TextView txtGender,
      TextView txtLevelOfEdu, TextView txtMaritalStatus, TextView txtName, TextView txtOccupation,
      AppCompatEditText txtPatientFather, AppCompatEditText txtPatientName,
      TextView txtRelationship, TextView txtState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.imgAdd = imgAdd;
    this.imgPatientPhoto = imgPatientPhoto;
    this.labCancel = labCancel;
    this.labDob = labDob;
    this.labDobEdit = labDobEdit;
    this.labEdit = labEdit;
    this.labEdu = labEdu;
    this.labGenderEdit = labGenderEdit;
    this.labMarital = labMarital;
    this.labOccu = labOccu;
    this.labPatientCode = labPatientCode;
    this.labPatientName = labPatientName;
    this.labRegion = labRegion;
    this.labRelationshipEdit = labRelationshipEdit;
    this.labSubmit = labSubmit;
    this.linearDob = linearDob;
    this.linearGenderEdit = linearGenderEdit;
    this.linearPhotoEdit = linearPhotoEdit;
    this.linearProfileEdit = linearProfileEdit;
    this.linearProfileView = linearProfileView;
    this.linearRelationshipEdit = linearRelationshipEdit;
    this.linearSubmit = linearSubmit;
    this.profileFragAddProfileBtn = profileFragAddProfileBtn;
    this.profileFragNestedScrollView = profileFragNestedScrollView;
    this.profileFragNoProfileRelativeLayout = profileFragNoProfileRelativeLayout;
    this.profileFragNoProfileTv = profileFragNoProfileTv;
    this.refreshProfile = refreshProfile;
    this.relativeDob = relativeDob;
    this.relativeEdu = relativeEdu;
    this.relativeMarital = relativeMarital;
    this.relativeOccu = relativeOccu;
    this.relativeRegion = relativeRegion;
    this.textView5 = textView5;
    this.txtFatherName = txtFatherName;
    this.txtGender = txtGender;
    this.txtLevelOfEdu = txtLevelOfEdu;
    this.txtMaritalStatus = txtMaritalStatus;
    this.txtName = txtName;
    this.txtOccupation = txtOccupation;
    this.txtPatientFather = txtPatientFather;
    this.txtPatientName = txtPatientName;
    this.txtRelationship = txtRelationship;
    this.txtState = txtState;
  }

  /**
   * The implementation must store the value in mPatient and request a rebind. Without the rebind,
   * the views keep showing the previous patient.
   */
  public abstract void setPatient(@Nullable PatientModel patient);

  /**
   * Returns the last value given to setPatient. It is null before the first call and after
   * setPatient(null).
   */
  @Nullable
  public PatientModel getPatient() {
    return mPatient;
  }

  /**
   * When attachToRoot is true, the inflated root is added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_patient_profile with the given parent and
    // component and returns the binding for its root view.
    return ViewDataBinding.<FragmentPatientProfileBinding>inflateInternal(inflater, R.layout.fragment_patient_profile, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent. Any layout parameters on the root therefore have no parent to be
   * resolved against until a caller adds the view somewhere.
   */
  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is neither attached nor given parent layout
    // parameters.
    return ViewDataBinding.<FragmentPatientProfileBinding>inflateInternal(inflater, R.layout.fragment_patient_profile, null, false, component);
  }

  /**
   * Use this for a view already inflated from fragment_patient_profile, for example one inflated
   * by a fragment without data binding.
   */
  @NonNull
  public static FragmentPatientProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPatientProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind looks up or creates the binding for view under the given layout id, and the cast
    // narrows the result to this type.
    return (FragmentPatientProfileBinding)bind(component, view, R.layout.fragment_patient_profile);
  }
}
