/*
 * Shows patients as a list of profile rows and lets a tap switch to another patient. Each row is
 * inflated into a ProfileViewHolder and filled with name, gender and birth date, relation and
 * photo, with the current patient's row shaded grey. Tapping another patient's row logs out of
 * chat, saves that patient and restarts from the splash screen.
 */
package com.zalvelin.patient.fragment.drawer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.SplashActivity;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.GenericRecyclerAdapter;

import java.util.ArrayList;

public class RecyclerProfileListAdapter extends GenericRecyclerAdapter<PatientModel> {


	/**
	 * Kept for string lookups, Glide loads and starting the splash activity.
	 */
	private Context context;

	public RecyclerProfileListAdapter(Context context, ArrayList<PatientModel> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder setViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.card_profile_list, parent, false);
		return new ProfileViewHolder(view);
	}

	@Override
	public void onBindData(RecyclerView.ViewHolder holder, PatientModel modelToBind) {
		ProfileViewHolder viewHolder = (ProfileViewHolder) holder;

		// Every other row is set back to white so a recycled view does not keep the grey.
		if (AppConstants.getPatientId() == modelToBind.getId()){
			viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
					R.color.greyBackground));
		}else {
			viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
		}

		viewHolder.patientNameTv.setText(modelToBind.getPatientName());
		// Only "male" or "female" (any case) are localized. Any other or null gender leaves the
		// text empty, giving ", " plus the birth date; elsewhere a null gender is shown empty too.
		if (AppConstants.isAppLocaleMy()){
			String gender = "";
			if (modelToBind.getGender()!=null){
				if (modelToBind.getGender().equalsIgnoreCase("male")){
					gender = context.getString(R.string.male);
				}else if (modelToBind.getGender().equalsIgnoreCase("female")){
					gender = context.getString(R.string.female);
				}
			}
			viewHolder.patientInfoTv.setText(gender + ", " + modelToBind.getDateOfBirth());
		}else {
			// Outside that locale the gender string is shown as stored.
			viewHolder.patientInfoTv.setText((modelToBind.getGender() != null ? modelToBind.getGender() : "") + ", " + modelToBind.getDateOfBirth());
		}
		viewHolder.relationInfoTv.setText(modelToBind.getCustodianRelation());
		// The photo URL gets size parameters, so u becomes u?width=70&height=70. The loading
		// drawable shows while it loads and no_photo shows on failure.
		if (modelToBind.getPhoto() != null && modelToBind.getPhoto().getUrl() != null) {
			Glide.with(context).load(modelToBind.getPhoto().getUrl() + "?width=70&height=70")
					.placeholder(R.drawable.loading).error(R.drawable.no_photo)
					.into(viewHolder.patientPhotoIv);
		} else {
			// Loading no_photo explicitly replaces any image left from a recycled row.
			Glide.with(context)
					.load(R.drawable.no_photo).placeholder(R.drawable.no_photo)
					.into(viewHolder.patientPhotoIv);
		}
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// The listener reads the list at the position captured when it was bound.
		holder.itemView.setOnClickListener(v -> {
			PatientModel patientModel = list.get(position);

			// Tapping the current patient's own row does nothing.
			if (AppConstants.getPatientId() != patientModel.getId()) {
				AppConstants.logoutFromChatSDK();

				Intent intent = new Intent(context, SplashActivity.class);
				// CLEAR_TASK with NEW_TASK drops the existing activity stack, so the app restarts
				// at the splash screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				// If any of these five fields is null, the splash screen gets an extra marking the
				// profile as not completed.
				if(patientModel.getFatherName() == null || patientModel.getMaritalStatus() == null ||
						patientModel.getOccupation() == null || patientModel.getAddress() == null ||
						patientModel.getLevelOfEducation() == null) {

					intent.putExtra("action", "profile_not_completed_event");

				}

				// Both saves happen before the restart starts.
				AppConstants.savePatientModelObject(patientModel);
				AppConstants.savePatientDataForChat(patientModel);

				context.startActivity(intent);

			}



		});
	}
}
