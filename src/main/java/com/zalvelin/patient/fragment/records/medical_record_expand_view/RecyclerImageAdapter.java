/*
 * Lists image files as thumbnails and opens a tapped one full size. Each bind loads the thumbnail
 * with Glide and sets a click listener that starts ImageLargeActivity with the file's URL.
 */
package com.zalvelin.patient.fragment.records.medical_record_expand_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.ImageFileModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.ImageLargeActivity;

import java.util.ArrayList;

public class RecyclerImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    Context context;
    ArrayList<ImageFileModel> list = new ArrayList<>();

    public RecyclerImageAdapter(Context context, ArrayList<ImageFileModel> imagesUrl) {
        this.context=context;
        this.list=imagesUrl;
    }

    /**
     * Swaps the list reference without a notify call, so rows already shown change only on the
     * caller's next notify or layout.
     */
    public void replaceList(ArrayList<ImageFileModel> imagesUrl){
        list=imagesUrl;
    }
    /**
     * Empties the held list in place, also without notifying.
     */
    public void clear(){
        list.clear();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        final ImageFileModel m = list.get(position);
        holder.itemView.setOnClickListener(view -> {
            AppUtil.setTimelineCardSelectedFlag(true);
            Intent intent=new Intent(view.getContext(), ImageLargeActivity.class);
            intent.putExtra(ImageLargeActivity.IMAGE_URL,m.getUrl());
            view.getContext().startActivity(intent);
        });
        // The thumbnail request adds width and height parameters of 120 to the URL, while the
        // click passes the bare URL; the loading drawable shows until the load ends and no_photo
        // shows on failure.
        Glide.with(context).load(m.getUrl()+"?width=120&height=120").placeholder(R.drawable.loading).error(R.drawable.no_photo).into(holder.image);

    }
}
