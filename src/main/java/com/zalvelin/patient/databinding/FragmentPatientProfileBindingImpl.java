/*
 * Binds the patient profile layout to a PatientModel. mapBindings places each view in a 44-slot
 * array, and the private constructor copies those slots into the base class fields. Calling
 * setPatient or invalidateAll sets a bit in mDirtyFlags and calls requestRebind, and the library
 * later runs executeBindings. executeBindings takes and clears the flags under a lock, reads nine
 * string getters from the patient, and writes them into nineteen text views. Every mutation of
 * mDirtyFlags happens inside synchronized(this), and executeBindings writes views only when bit
 * 0x1 or 0x2 was set.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

public class FragmentPatientProfileBindingImpl extends FragmentPatientProfileBinding  {

    /**
     * The value is null because this layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 20 to 43. Slots 0 to 19 are absent here; they hold the views
     * whose tags the constructor clears, and refreshProfile, the root, is in slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinator_layout, 20);
        sViewsWithIds.put(R.id.profile_frag_nested_scroll_view, 21);
        sViewsWithIds.put(R.id.lab_edit, 22);
        sViewsWithIds.put(R.id.linear_submit, 23);
        sViewsWithIds.put(R.id.lab_submit, 24);
        sViewsWithIds.put(R.id.lab_cancel, 25);
        sViewsWithIds.put(R.id.img_patient_photo, 26);
        sViewsWithIds.put(R.id.linear_photo_edit, 27);
        sViewsWithIds.put(R.id.img_add, 28);
        sViewsWithIds.put(R.id.lab_patient_code, 29);
        sViewsWithIds.put(R.id.linear_profileView, 30);
        sViewsWithIds.put(R.id.textView5, 31);
        sViewsWithIds.put(R.id.linear_profileEdit, 32);
        sViewsWithIds.put(R.id.linear_relationship_edit, 33);
        sViewsWithIds.put(R.id.linear_gender_edit, 34);
        sViewsWithIds.put(R.id.linear_dob, 35);
        sViewsWithIds.put(R.id.relative_dob, 36);
        sViewsWithIds.put(R.id.relative_region, 37);
        sViewsWithIds.put(R.id.relative_edu, 38);
        sViewsWithIds.put(R.id.relative_occu, 39);
        sViewsWithIds.put(R.id.relative_marital, 40);
        sViewsWithIds.put(R.id.profile_frag_no_profile_relative_layout, 41);
        sViewsWithIds.put(R.id.profile_frag_no_profile_tv, 42);
        sViewsWithIds.put(R.id.profile_frag_add_profile_btn, 43);
    }

    public FragmentPatientProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 44 is the length of the bindings array, covering slots 0 to 43. A new view needs a new
        // slot, an entry here or a tag, and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument casts one slot to the type the base constructor expects at that position. For
     * example, R.id.coordinator_layout maps to slot 20, so bindings[20] becomes coordinatorLayout.
     * Passing 0 for the local field count matches onFieldChange, which observes nothing.
     */
    private FragmentPatientProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[20]
            , (android.widget.ImageView) bindings[28]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[43]
            , (androidx.core.widget.NestedScrollView) bindings[21]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // These twenty views, slots 0 to 19, are cleared after mapBindings has found them, so the
        // lookup tags do not stay on the views.
        this.labDob.setTag(null);
        this.labDobEdit.setTag(null);
        this.labEdu.setTag(null);
        this.labGenderEdit.setTag(null);
        this.labMarital.setTag(null);
        this.labOccu.setTag(null);
        this.labPatientName.setTag(null);
        this.labRegion.setTag(null);
        this.labRelationshipEdit.setTag(null);
        this.refreshProfile.setTag(null);
        this.txtFatherName.setTag(null);
        this.txtGender.setTag(null);
        this.txtLevelOfEdu.setTag(null);
        this.txtMaritalStatus.setTag(null);
        this.txtName.setTag(null);
        this.txtOccupation.setTag(null);
        this.txtPatientFather.setTag(null);
        this.txtPatientName.setTag(null);
        this.txtRelationship.setTag(null);
        this.txtState.setTag(null);
        // Associates this binding with root, which is what lets a later bind or lookup on the same
        // view reach it.
        setRootTag(root);
        // Marks everything dirty at once, so the first executeBindings writes all nineteen views
        // even if setPatient is never called. With a null patient, each one gets null text.
        invalidateAll();
    }

    /**
     * This replaces the flags instead of OR-ing into them, setting only bit 0x2. That is enough
     * because executeBindings tests the mask 0x3, which includes the patient bit.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from a setPatient or invalidateAll call until the next executeBindings clears
     * the flags. The flags are read under the same lock that writes them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 1 stands for the patient. A non-null variable that is not a PatientModel throws
     * ClassCastException in the cast. Any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the patient variable
        if (1 == variableId) {
            setPatient((com.zalvelin.apiandmodels.model.PatientModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * mPatient is assigned before the flag is set and the rebind requested, so the pass that
     * follows reads the new value. There is no equality check, so setting the same patient again
     * still triggers a full rebind.
     */
    public void setPatient(@Nullable com.zalvelin.apiandmodels.model.PatientModel Patient) {
        this.mPatient = Patient;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Returns false for every field because no observable fields are registered. Changes made
     * inside a PatientModel after it is set do not reach the views until setPatient or
     * invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and reset in one synchronized block. If a setPatient call arrives while
     * the views are being written, it sets a fresh bit and causes another pass instead of being
     * lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mPatient once, so all nineteen views are filled from the same object even if
        // setPatient runs on another thread meanwhile.
        com.zalvelin.apiandmodels.model.PatientModel patient = mPatient;
        java.lang.String patientOccupation = null;
        java.lang.String patientDateOfBirth = null;
        java.lang.String patientLevelOfEducation = null;
        java.lang.String patientCustodianRelation = null;
        java.lang.String patientGender = null;
        java.lang.String patientAddress = null;
        java.lang.String patientFatherName = null;
        java.lang.String patientPatientName = null;
        java.lang.String patientMaritalStatus = null;

        // Either bit passes this test. After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2
        // is nonzero; after setPatient, 0x1 & 0x3 = 0x1.
        if ((dirtyFlags & 0x3L) != 0) {



                // When patient is null, all nine locals stay null and the loop below writes null
                // text into every view, which empties it.
                if (patient != null) {
                    // read patient.occupation
                    patientOccupation = patient.getOccupation();
                    // read patient.dateOfBirth
                    patientDateOfBirth = patient.getDateOfBirth();
                    // read patient.levelOfEducation
                    patientLevelOfEducation = patient.getLevelOfEducation();
                    // read patient.custodianRelation
                    patientCustodianRelation = patient.getCustodianRelation();
                    // read patient.gender
                    patientGender = patient.getGender();
                    // read patient.address
                    patientAddress = patient.getAddress();
                    // read patient.fatherName
                    patientFatherName = patient.getFatherName();
                    // read patient.patientName
                    patientPatientName = patient.getPatientName();
                    // read patient.maritalStatus
                    patientMaritalStatus = patient.getMaritalStatus();
                }
        }
        // Most properties feed two views, one lab* view and one txt* view. The patient name feeds
        // three: labPatientName, txtName and txtPatientName, so 8 × 2 + 3 = 19 calls.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labDob, patientDateOfBirth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labDobEdit, patientDateOfBirth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labEdu, patientLevelOfEducation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labGenderEdit, patientGender);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labMarital, patientMaritalStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labOccu, patientOccupation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labPatientName, patientPatientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labRegion, patientAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labRelationshipEdit, patientCustodianRelation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtFatherName, patientFatherName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtGender, patientGender);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtLevelOfEdu, patientLevelOfEducation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtMaritalStatus, patientMaritalStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, patientPatientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtOccupation, patientOccupation);
            // txtPatientFather and txtPatientName are edit fields. Each rebind with a dirty bit
            // set overwrites any text the user typed with the model's value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPatientFather, patientFatherName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPatientName, patientPatientName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRelationship, patientCustodianRelation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtState, patientAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): patient
        flag 1 (0x2L): null
    flag mapping end*/
}
