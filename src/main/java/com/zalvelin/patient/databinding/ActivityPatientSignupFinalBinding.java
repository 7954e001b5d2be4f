/*
 * Exposes the id'd views of the final signup screen as final fields: the toolbar, two images, the
 * section labels, the row containers, the next button and two name fields. Static factories either
 * inflate R.layout.activity_patient_signup_final or wrap a tree already inflated from it. All of
 * them end in ViewDataBinding.inflateInternal or bind with that one layout id, and the overloads
 * without a component substitute DataBindingUtil's default. The subclass fills every field once
 * through the protected constructor.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

/**
 * Typed references to the activity_patient_signup_final views. Each field is one view with an id
 * in that layout.
 */
public abstract class ActivityPatientSignupFinalBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar addProfileToolbar;

  @NonNull
  public final ImageView imgAdd;

  /**
   * imgAdd and imgPatientPhoto are both ImageViews, so a subclass that passes their slots the
   * other way round still compiles.
   */
  @NonNull
  public final ImageView imgPatientPhoto;

  @NonNull
  public final TextView labDob;

  @NonNull
  public final TextView labEdu;

  @NonNull
  public final TextView labMarital;

  @NonNull
  public final TextView labOccu;

  @NonNull
  public final TextView labPhoto;

  @NonNull
  public final TextView labRegion;

  @NonNull
  public final TextView labRelationship;

  @NonNull
  public final TextView labTitle;

  @NonNull
  public final LinearLayout linearDob;

  @NonNull
  public final LinearLayout linearRelationship;

  /**
   * relativeEdu, relativeMarital, relativeOccu, relativeRegion and relativeTitle are
   * LinearLayouts; only relativeNext is a RelativeLayout, so a cast written from the name alone
   * would fail.
   */
  @NonNull
  public final LinearLayout relativeEdu;

  @NonNull
  public final LinearLayout relativeMarital;

  @NonNull
  public final RelativeLayout relativeNext;

  @NonNull
  public final LinearLayout relativeOccu;

  @NonNull
  public final LinearLayout relativeRegion;

  @NonNull
  public final LinearLayout relativeTitle;

  /**
   * txtFatherName and txtPatientName share the EditText type, so swapping their slots in the
   * subclass would compile and bind each field to the other box.
   */
  @NonNull
  public final EditText txtFatherName;

  @NonNull
  public final EditText txtPatientName;

  /**
   * Twenty-one views arrive in field-name order. Eight are TextViews and seven are LinearLayouts,
   * so a misordered argument from the subclass still compiles.
   */
  protected ActivityPatientSignupFinalBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar addProfileToolbar, ImageView
      imgAdd, ImageView imgPatientPhoto, TextView labDob, TextView labEdu, TextView labMarital,
      TextView labOccu, TextView labPhoto, TextView labRegion, TextView labRelationship,
      TextView labTitle, LinearLayout linearDob, LinearLayout linearRelationship, LinearLayout
      relativeEdu, LinearLayout relativeMarital, RelativeLayout relativeNext, LinearLayout
      relativeOccu, LinearLayout relativeRegion, LinearLayout relativeTitle, EditText
      txtFatherName, EditText txtPatientName) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.addProfileToolbar = addProfileToolbar;
    this.imgAdd = imgAdd;
    this.imgPatientPhoto = imgPatientPhoto;
    this.labDob = labDob;
    this.labEdu = labEdu;
    this.labMarital = labMarital;
    this.labOccu = labOccu;
    this.labPhoto = labPhoto;
    this.labRegion = labRegion;
    this.labRelationship = labRelationship;
    this.labTitle = labTitle;
    this.linearDob = linearDob;
    this.linearRelationship = linearRelationship;
    this.relativeEdu = relativeEdu;
    this.relativeMarital = relativeMarital;
    this.relativeNext = relativeNext;
    this.relativeOccu = relativeOccu;
    this.relativeRegion = relativeRegion;
    this.relativeTitle = relativeTitle;
    this.txtFatherName = txtFatherName;
    this.txtPatientName = txtPatientName;
  }

  @NonNull
  public static ActivityPatientSignupFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent is null until a default has been set, and that null is passed through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatientSignupFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when it is false, root only
    // supplies layout params for the top element.
    return ViewDataBinding.<ActivityPatientSignupFinalBinding>inflateInternal(inflater, R.layout.activity_patient_signup_final, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPatientSignupFinalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatientSignupFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the top element's layout_* attributes are not resolved
    // against any container, and the caller attaches the root.
    return ViewDataBinding.<ActivityPatientSignupFinalBinding>inflateInternal(inflater, R.layout.activity_patient_signup_final, null, false, component);
  }

  public static ActivityPatientSignupFinalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPatientSignupFinalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because this layout id resolves to a subclass of this type; the view has to
    // be the root of a tree inflated from that layout.
    return (ActivityPatientSignupFinalBinding)bind(component, view, R.layout.activity_patient_signup_final);
  }
}
