/*
 * Binds medical record timeline elements to expandable cards and reports card taps through the
 * default EventBus. onBindData fills the summary: enabled or disabled foreground, sharing status
 * icon, doctor name and photo, location, encounter date, record id (with version when built for
 * encounter history) and encounter type. BindExpandable, run from onBindViewHolder, decides
 * whether a card binds open and sets the toggle and options listeners. Opening a card closes the
 * one open before: currentPosition holds this adapter's open card, and AppUtil's stored timeline
 * selected position must also match for a card to bind open.
 */
package com.zalvelin.patient.fragment.records.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.TimelineElementsModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.doctor_profile.DoctorProfileActivity;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.GenericRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecyclerMedicalRecordAdapter extends GenericRecyclerAdapter<TimelineElementsModel> {

    private final Context context;
    private final EventBus eventBus = EventBus.getDefault();
    /**
     * -1 means no card; currentPosition is the open card, and previousPosition the card last
     * closed because another one was opened.
     */
    private int previousPosition = -1, currentPosition = -1;
    /**
     * Set only by the three-argument constructor; when true the id line also shows the record
     * version.
     */
    private boolean isFromEncounterHistory = false;

    public RecyclerMedicalRecordAdapter(Context context, ArrayList<TimelineElementsModel> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public RecyclerMedicalRecordAdapter(Context context, ArrayList<TimelineElementsModel> list, boolean isFromEncounterHistory) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.isFromEncounterHistory = isFromEncounterHistory;
    }

    /**
     * The old list is emptied before the swap, so a caller holding it sees it empty, and passing
     * in the current list leaves the adapter empty.
     */
    public void replaceList(ArrayList<TimelineElementsModel> timelineElementsModels) {
        this.list.clear();
        this.list = timelineElementsModels;
        notifyDataSetChanged();
    }

    /**
     * Only the first incoming element is checked, via equals, against the current list: if it is
     * already present the whole batch is dropped, otherwise every element is appended. With [A, B]
     * held, [B, C] is ignored and [C, B] gives [A, B, C, B]. An empty batch does nothing.
     */
    public void addList(ArrayList<TimelineElementsModel> timelineElementsModels) {
        if (timelineElementsModels.size() > 0) {
            if (!list.contains(timelineElementsModels.get(0))) {
                this.list.addAll(timelineElementsModels);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Swaps the element at position in place; position must be 0 to size-1, else remove throws
     * IndexOutOfBoundsException before anything changes. Every row is redrawn, not just this one.
     */
    public void updateAtPosition(TimelineElementsModel timelineElementsModel, int position) {
        list.remove(position);
        list.add(position, timelineElementsModel);
        notifyDataSetChanged();
    }


    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_medical_record, parent, false);
        return new MedicalRecordCardViewHolder(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, TimelineElementsModel item) {
        MedicalRecordCardViewHolder medicalRecordCardViewHolder = (MedicalRecordCardViewHolder) holder;

        // Only "inactivate", in any case, gets the disabled foreground; any other non-null value
        // gets the enabled one, and null keeps whatever a recycled card last had.
        if (item.getActivateStatus() != null) {
            if (item.getActivateStatus().equalsIgnoreCase("inactivate")) {
                medicalRecordCardViewHolder.mainCardView.setForeground(context.getResources().getDrawable(R.drawable.solid_reg_disable));
            } else {
                medicalRecordCardViewHolder.mainCardView.setForeground(context.getResources().getDrawable(R.drawable.solid_reg_enable));
            }
        }

        if (item.getModeStatus() != null) {
            // public, private and myself pick the shared, restricted and lock icons; any other
            // value leaves the icon a recycled card had.
            switch (item.getModeStatus()) {
                case "public":
                    medicalRecordCardViewHolder.statusIv.setImageResource(R.drawable.ic_shared_icon);
                    break;
                case "private":
                    medicalRecordCardViewHolder.statusIv.setImageResource(R.drawable.ic_restricted);
                    break;
                case "myself":
                    medicalRecordCardViewHolder.statusIv.setImageResource(R.drawable.ic_lock);
                    break;
            }
        }
        // Checked after the mode icon, so a deleted record shows the trash icon whatever its mode.
        if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("deleted")) {
            medicalRecordCardViewHolder.statusIv.setImageResource(R.drawable.ic_trash_icon);
        }

        // Requires a non-null doctor; the name is the title and the doctor name joined by a space.
        medicalRecordCardViewHolder.doctorNameTv.setText(item.getDoctor().getTitle() + " " + item.getDoctor().getDoctorName());

        if (item.getDoctor().getPhoto() != null && item.getDoctor().getPhoto().getUrl() != null) {
            Glide.with(context).load(item.getDoctor().getPhoto().getUrl() + "?width=" + 75 + "&height=" + 85).placeholder(R.drawable.loading).error(R.drawable.no_photo).into(medicalRecordCardViewHolder.doctorPhotoIv);
        } else {
            Glide.with(context).load(R.drawable.no_photo).placeholder(R.drawable.no_photo).into(medicalRecordCardViewHolder.doctorPhotoIv);
        }


        medicalRecordCardViewHolder.medicalRecordLocationTv.setText(item.getLocation());
        medicalRecordCardViewHolder.medicalRecordTimeTv.setText(AppUtil.getFormattedISODateTime(item.getEncounterDate()));
        if (isFromEncounterHistory) {
            // With id 12 and version 3 this reads the record label, then "12  [v3]" with two
            // spaces before the bracket.
            medicalRecordCardViewHolder.medicalRecordIdTv.setText(context.getString(R.string.record) + " " + item.getId() + "  [v" + item.getVersion() + "]");
        } else {
            medicalRecordCardViewHolder.medicalRecordIdTv.setText(context.getString(R.string.record) + " " + item.getId());

        }

        // A null or empty type clears the field so a recycled card keeps no old type; otherwise
        // the type is shown as is, or mapped through getEncounterTypeInMy when isAppLocaleMy is
        // true.
        if (item.getEncounterType() != null && !item.getEncounterType().equalsIgnoreCase("")) {
            if (AppConstants.isAppLocaleMy()) {
                medicalRecordCardViewHolder.medicalRecordTypeTv.setText(AppConstants.getEncounterTypeInMy(context, item.getEncounterType()));
            } else {
                medicalRecordCardViewHolder.medicalRecordTypeTv.setText(item.getEncounterType());
            }
        } else {
            medicalRecordCardViewHolder.medicalRecordTypeTv.setText("");

        }
        View.OnClickListener doctorClicked = view -> callDoctorProfileActivity(item.getDoctor());
        medicalRecordCardViewHolder.doctorPhotoIv.setOnClickListener(doctorClicked);
        medicalRecordCardViewHolder.doctorNameTv.setOnClickListener(doctorClicked);
        // Passes the item to the detail view's hideEmptyView; filling it with setData happens only
        // in BindExpandable.
        medicalRecordCardViewHolder.medicalRecordExpandedView.hideEmptyView(item);
    }



    // open the Doctor Profile page from a record card
    private void callDoctorProfileActivity(DoctorModel doctorModel) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        intent.putExtra("DOCTOR_PROFILE_MODEL", doctorModel);
        intent.putExtra("FROM_RECORD_OR_TIMELINE", true);
        context.startActivity(intent);
    }

    /**
     * A card binds open only when AppUtil's stored selected position equals its position and some
     * card is open in this adapter. Because currentPosition starts at -1, a new adapter binds
     * every card closed even when the stored position matches.
     */
    private void BindExpandable(MedicalRecordCardViewHolder medicalRecordCardViewHolder, int position) {
        TimelineElementsModel item = list.get(position);

        if (AppUtil.getTimelineCardSelectedPosition() == position && currentPosition != -1) {
            currentPosition = AppUtil.getTimelineCardSelectedPosition();
            medicalRecordCardViewHolder.medicalRecordExpandedView.setData(item);
            medicalRecordCardViewHolder.showView();
            medicalRecordCardViewHolder.expandBtn.setText(context.getString(R.string.hide_details));
        } else {
            medicalRecordCardViewHolder.hideView();
            medicalRecordCardViewHolder.expandBtn.setText(context.getString(R.string.expand));
        }

        // Tapping the open card closes it and sets currentPosition to -1, which keeps it closed on
        // rebind even though the stored position is not cleared. Tapping another card fills and
        // shows it, records the old open card in previousPosition and rebinds it, then stores the
        // new position in currentPosition and AppUtil. With card 5 open, tapping card 2 rebinds 5
        // later, when the stored position is already 2, so 5 binds closed.
        View.OnClickListener clickListener = (view) -> {

            if (currentPosition == position) {
                medicalRecordCardViewHolder.hideView();
                currentPosition = -1;
                medicalRecordCardViewHolder.expandBtn.setText(context.getString(R.string.expand));

            } else {
                medicalRecordCardViewHolder.medicalRecordExpandedView.setData(item);
                medicalRecordCardViewHolder.showView();
                if (currentPosition != -1) {
                    previousPosition = currentPosition;
                    notifyItemChanged(currentPosition);
                }
                currentPosition = position;
                AppUtil.setTimelineCardSelectedPosition(position);

                medicalRecordCardViewHolder.expandBtn.setText(context.getString(R.string.hide_details));
            }
            // Posted on every tap, opening or closing, with the tapped layout and position.
            eventBus.post(new Event.RecyclerOptionEvent<>("adapter_expend_click", medicalRecordCardViewHolder.mainLinearLayout, position));

        };
        medicalRecordCardViewHolder.mainLinearLayout.setOnClickListener(clickListener);
        medicalRecordCardViewHolder.expandBtn.setOnClickListener(clickListener);

        medicalRecordCardViewHolder.optionsIv.setOnClickListener((view) -> {

            // The position is stored on the item before posting, so a subscriber can read it from
            // the item as well as from the event.
            item.setSelectedPosition(position);
            eventBus.post(new Event.RecyclerOptionEvent<>("adapter_options_click", medicalRecordCardViewHolder.optionsIv, item, position));
        });

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BindExpandable((MedicalRecordCardViewHolder) holder, position);

    }
}
