/*
 * Holds the four views of one profile list row. They are looked up once when the holder is
 * created, so binding can set them without searching the row again.
 */
package com.zalvelin.patient.fragment.drawer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class ProfileViewHolder extends RecyclerView.ViewHolder {

	public TextView patientNameTv;
	public TextView patientInfoTv;
	public TextView relationInfoTv;
	public ImageView patientPhotoIv;

	public ProfileViewHolder(View itemView) {
		super(itemView);
		// Each id must exist in the row layout passed in, or the matching field is left null.
		patientNameTv = itemView.findViewById(R.id.profile_patient_name_tv);
		patientInfoTv = itemView.findViewById(R.id.profile_patient_info_tv);
		relationInfoTv = itemView.findViewById(R.id.profile_account_relation_tv);
		patientPhotoIv = itemView.findViewById(R.id.profile_patient_photo_iv);

	}
}
