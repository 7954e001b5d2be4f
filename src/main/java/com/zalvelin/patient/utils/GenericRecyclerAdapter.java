/*
 * Base adapter that holds a list of items and leaves row creation and binding to subclasses.
 * onCreateViewHolder calls setViewHolder, and each bind passes the item at the bound position to
 * onBindData.
 */
package com.zalvelin.patient.utils;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    protected ArrayList<T> list = new ArrayList<T>();

    public GenericRecyclerAdapter(Context ctx, ArrayList<T> l) {
        context = ctx;
        list = l;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return setViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        // Super forwards to the two-argument onBindViewHolder, which subclasses must still
        // implement. Payloads are ignored, so every bind redraws the whole item.
        super.onBindViewHolder(viewHolder, i, payloads);
        onBindData(viewHolder, list.get(i));
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when the list is null.
        try {
            return list.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    public void addItem(ArrayList<T> l) {
        // Swaps in the new list reference rather than adding to the old one, then redraws every
        // row.
        list = l;
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup);

    public abstract void onBindData(RecyclerView.ViewHolder holder, T item);

    public T getItem(int position) {
        return list.get(position);
    }

}
