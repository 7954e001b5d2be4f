/*
 * Binds a list of connected doctors into cards showing name, speciality, photo and
 * connection-status icon. Tapping a card opens DoctorProfileActivity with the row's DoctorModel.
 * Rows are created through setViewHolder and filled in onBindData; the list can be swapped with
 * replaceList.
 */
package com.zalvelin.patient.fragment.doctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.session.ChatSDK;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.doctor_profile.DoctorProfileActivity;
import com.zalvelin.patient.fragment.doctors.viewholder.MyDoctorCardViewHolder;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.GenericRecyclerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class RecyclerMyDoctorAdapter extends GenericRecyclerAdapter<DoctorModel> {
    /**
     * Kept for Glide loads, localized speciality lookup and starting the profile activity from a
     * row click.
     */
    private Context context;

    public RecyclerMyDoctorAdapter(Context context, ArrayList<DoctorModel> list) {
        super(context, list);
        this.context = context;
    }


    /**
     * The previous list is emptied in place before the field points at the new list, so any other
     * holder of the old list sees it empty. notifyDataSetChanged then rebinds every row.
     */
    public void replaceList(ArrayList<DoctorModel> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Left empty here; each row's content is set in onBindData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_doctor, parent, false);
        return new MyDoctorCardViewHolder(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, DoctorModel data) {

        MyDoctorCardViewHolder viewHolder = (MyDoctorCardViewHolder) holder;
        // The title and name are joined with a space; a null part appears as the text "null".
        viewHolder.doctorNameTv.setText(data.getTitle() + " " + data.getDoctorName());

        // When the app locale check passes, the speciality is translated through AppUtil;
        // otherwise the raw speciality string is shown.
        if (AppConstants.isAppLocaleMy()) {
            viewHolder.doctorSpecialityTv.setText(AppUtil.getFormSpecialityInMy(context, data.getSpeciality()));
        } else {
            viewHolder.doctorSpecialityTv.setText(data.getSpeciality());
        }


        if (data.getPhoto() != null && data.getPhoto().getUrl() != null) {
            // A size query is appended to the photo URL. The loading drawable shows while the
            // image loads, and no_photo is shown if the load fails or there is no URL.
            Glide.with(context).load(data.getPhoto().getUrl() + "?width=65&height=65")
                    .placeholder(R.drawable.loading).error(R.drawable.no_photo).into(viewHolder.doctorPhotoIv);
        } else {
            Glide.with(context).load(R.drawable.no_photo).placeholder(R.drawable.no_photo).into(viewHolder.doctorPhotoIv);
        }


        // getConnectionStatus() must be non-null here, and a non-null id marks an existing
        // connection. An accepted status shows the friends icon. A pending status shows the sent
        // icon if the patient requested it, or the received icon if the doctor did. Any other
        // status leaves the icon as it was.
        if (data.getConnectionStatus().getId() != null) {
            if (data.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("accepted")) {
                viewHolder.connectionStatusFab.setImageResource(R.drawable.ic_friends);
            } else if (data.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending") &&
                    data.getConnectionStatus().getRequestedBy().equalsIgnoreCase("patient")) {
                viewHolder.connectionStatusFab.setImageResource(R.drawable.ic_sent_friend_request);

            } else if (data.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending") &&
                    data.getConnectionStatus().getRequestedBy().equalsIgnoreCase("doctor")) {
                viewHolder.connectionStatusFab.setImageResource(R.drawable.ic_received_friend_request);
            }
        } else {
            viewHolder.connectionStatusFab.setImageResource(R.drawable.ic_add_friend);
        }


        // The whole DoctorModel is passed as an intent extra under "DOCTOR_PROFILE_MODEL", so it
        // must be serializable or parcelable.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, DoctorProfileActivity.class);
            intent.putExtra("DOCTOR_PROFILE_MODEL", data);
            context.startActivity(intent);

        });


    }


    /**
     * Asks ChatSDK for the doctor's last-online date using their Firebase user id, then formats it
     * on the main thread as relative text with PrettyTime in the device locale. The result is
     * stored on the model. An error or a null date leaves lastSeen unchanged.
     */
    private void setLastSeen(DoctorModel data) {
        ChatSDK.lastOnline().getLastOnline(data.getFirebaseUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((date, throwable) -> {
                    if (throwable == null && date != null) {
                        Locale locale = context.getResources().getConfiguration().locale;
                        PrettyTime prettyTime = new PrettyTime(locale);
                        String lastSeen = prettyTime.format(date);
                        data.setLastSeen(lastSeen);
                    }
                });
    }
}
