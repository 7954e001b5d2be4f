package com.zalvelin.patient.fragment.records.medical_record_expand_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.ImageFileModel;
import com.zalvelin.patient.R;

import java.util.ArrayList;

/**
 * All rows share one MediaPlayer. A non-null player means a clip is loading or playing. While it
 * is set, a tap on any row stops playback instead of starting the tapped clip.
 */
public class RecyclerAudioStreamingAdapter extends RecyclerView.Adapter<AudioViewHolder> {
    Context context;
    ArrayList<ImageFileModel> list = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    /** The label of the row whose clip the player holds. */
    private TextView playingLabel;
    ProgressDialog progressDialog;

    public RecyclerAudioStreamingAdapter(Context context, ArrayList<ImageFileModel> audioUrls) {
        this.context = context;
        this.list = audioUrls;
        progressDialog=new ProgressDialog(this.context);
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, final int position) {

        ImageFileModel m = list.get(position);

        holder.btn_play.setOnClickListener(view -> {
            // Releasing and nulling the player makes the next tap build a fresh one. reset() stops
            // playback in any state (stop() after it would be refused in the idle state). The
            // playing row's label goes back to play, whichever row was tapped.
            if (mediaPlayer != null) {
                playingLabel.setText(context.getString(R.string.play));
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } else {
                mediaPlayer = new MediaPlayer();
                playingLabel = holder.lab_play;

                // AudioAttributes exist only from API 21. Older releases accept just a stream
                // type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                    .build());
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                try {
                    // Set before prepareAsync so it is in place when preparation ends. Playback
                    // and the stop label wait until the clip is prepared.
                    mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                        holder.lab_play.setText(context.getString(R.string.stop));
                        mediaPlayer.start();
                    });
                    mediaPlayer.setDataSource(m.getUrl());
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A clip that cannot be set lets its player go, so the next tap tries again.
                    ToastHelper.show(context, context.getString(R.string.something_went_wrong));
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return;
                }

                // Releasing and clearing the field on completion lets the next tap start a new
                // player.
                mediaPlayer.setOnCompletionListener(mp -> {
                    holder.lab_play.setText(context.getString(R.string.play));
                    mp.release();
                    mediaPlayer = null;
                });
            }
        });
    }
}
