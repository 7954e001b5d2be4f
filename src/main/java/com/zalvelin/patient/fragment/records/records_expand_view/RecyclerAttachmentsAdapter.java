/*
 * Lists an email's attachments, showing each file's name and its size in megabytes. A click on a
 * row is not handled here: it is posted on the default EventBus with a caller key and the
 * attachment, and whichever subscriber checks for that key opens it. The adapter keeps the list
 * object it is given rather than a copy.
 */
package com.zalvelin.patient.fragment.records.records_expand_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.EmailAttachmentModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecyclerAttachmentsAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {
    private ArrayList<EmailAttachmentModel> list = new ArrayList<>();
    private Context context;
    private EventBus eventBus = EventBus.getDefault();
    public RecyclerAttachmentsAdapter(Context context, ArrayList<EmailAttachmentModel> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Swaps in the new list by reference, so later changes the caller makes to that list show up
     * here on the next layout.
     */
    public void replaceList(ArrayList<EmailAttachmentModel> list){
        this.list = list;
    }
    /**
     * Empties the held list in place, which also empties the caller's list, since it is the same
     * object.
     */
    public void clear() {
        list.clear();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttachmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        EmailAttachmentModel emailAttachmentModel = list.get(position);
        holder.filenameTv.setText(emailAttachmentModel.getFileName());
        // Size text is set when a size is present, and emptied otherwise for a recycled row.
        if (emailAttachmentModel.getSize()!=null) {
            // bytes to megabytes
            double size = Double.valueOf(emailAttachmentModel.getSize()) /1024/1024;
            // String.format uses the device's default locale, so the decimal separator follows it.
            String fileSize = String.format("%.2f",size)+" MB";
            holder.fileSizeTv.setText(fileSize);
        } else {
            holder.fileSizeTv.setText("");
        }
        holder.itemView.setOnClickListener(v -> {

            // Subscribers tell this click apart from other ObjectEvents only by the caller string,
            // so it must match theirs exactly.
            eventBus.post( new Event.ObjectEvent<>("attachment_adapter_on_item_click", emailAttachmentModel));
        });
    }
}
