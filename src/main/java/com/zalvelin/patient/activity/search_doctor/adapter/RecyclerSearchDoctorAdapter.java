/*
 * Shows doctor search results as cards with name, speciality, photo and connection icon, and
 * reports taps to its listener. The activity fills it with replaceList for a first page, addList
 * for later pages, and updateItem when a profile screen returns a changed doctor. Each change
 * redraws the whole list with notifyDataSetChanged.
 */
package com.zalvelin.patient.activity.search_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class RecyclerSearchDoctorAdapter extends RecyclerView.Adapter<SearchDoctorViewHolder> {

    private Context context;
    /**
     * Owned by the adapter. Positions given to the click listener are indexes into this list.
     */
    private List<DoctorModel> doctorModels = new ArrayList<>();
    private onItemClickListener onItemClickListener;

    public interface onItemClickListener {
        void onItemClicked(DoctorModel doctorModel, int position);
    }

    public RecyclerSearchDoctorAdapter(Context context, onItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void replaceList(List<DoctorModel> models) {
        doctorModels.clear();
        // The given items are copied into the adapter's own list, so later appends and updates
        // leave the caller's list as it was.
        doctorModels.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * An empty batch is ignored. Only the first doctor is checked, with DoctorModel's equals, so a
     * page delivered twice is skipped as a whole.
     */
    public void addList(ArrayList<DoctorModel> models) {
        if (models.size() > 0) {
            if (!doctorModels.contains(models.get(0))) {
                doctorModels.addAll(models);
                notifyDataSetChanged();
            }
        }
    }

    public void clearData() {
        doctorModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Position must be from 0 to size minus 1, or remove throws IndexOutOfBoundsException.
     * Removing and then adding at the same index keeps the size and order.
     */
    public void updateItem(DoctorModel doctorModel, int position) {
        doctorModels.remove(position);
        doctorModels.add(position, doctorModel);
        notifyDataSetChanged();
    }

    @Override
    public SearchDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_search_doctor, parent, false);
        return new SearchDoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchDoctorViewHolder holder, int position) {
        DoctorModel doctor = doctorModels.get(position);
        // Title and name are joined by a space, for example title "Dr." and name "Aye" become "Dr.
        // Aye".
        holder.doctorNameTv.setText(doctor.getTitle() + " " + doctor.getDoctorName());

        // When AppConstants.isAppLocaleMy is true, the speciality goes through
        // AppUtil.getFormSpecialityInMy; otherwise the raw value is shown.
        if (AppConstants.isAppLocaleMy()){
            holder.doctorSpecialityTv.setText(AppUtil.getFormSpecialityInMy(context, doctor.getSpeciality()));
        }else {
            holder.doctorSpecialityTv.setText(doctor.getSpeciality());
        }

        //for smaller size
        if (doctor.getPhoto() != null && doctor.getPhoto().getUrl() != null) {
            // The size parameters are appended to the photo URL, so ".../a.jpg" is requested as
            // ".../a.jpg?width=65&height=65".
            Glide.with(context)
                    .load(doctor.getPhoto().getUrl() + "?" + "width=65" + "&" + "height=65")
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(holder.doctorPhotoIv);
        }else {
            // Loading no_photo also replaces a photo left in a recycled card.
            Glide.with(context)
                    .load(R.drawable.no_photo)
                    .placeholder(R.drawable.no_photo)
                    .into(holder.doctorPhotoIv);
        }

        // A connection with an id shows accepted, sent or received icons, depending on approval
        // status and who requested. No id, or any other status (such as rejected), shows the
        // add-friend icon. getConnectionStatus must not return null.
        if (doctor.getConnectionStatus().getId() != null) {
            if (doctor.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("accepted")) {
                holder.connectionStatusFab.setImageResource(R.drawable.ic_friends);
            }else if (doctor.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending")
                    && doctor.getConnectionStatus().getRequestedBy().equalsIgnoreCase("patient")){
                holder.connectionStatusFab.setImageResource(R.drawable.ic_sent_friend_request);
            }else if (doctor.getConnectionStatus().getApprovalStatus().equalsIgnoreCase("pending")
                    && doctor.getConnectionStatus().getRequestedBy().equalsIgnoreCase("doctor")){
                holder.connectionStatusFab.setImageResource(R.drawable.ic_received_friend_request);
            }else {
                holder.connectionStatusFab.setImageResource(R.drawable.ic_add_friend);
            }
        }else {
            holder.connectionStatusFab.setImageResource(R.drawable.ic_add_friend);
        }

        // The captured position stays valid because every list change redraws all cards.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClicked(doctor, position));

    }

    @Override
    public int getItemCount() {
        return doctorModels.size();
    }
}
