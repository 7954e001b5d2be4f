/*
 * Builds one Row per thread by matching its other user to a doctor in the patient's list and
 * deriving a status string, then binds the rows to views. Two maps keyed by thread entity id,
 * typing and online, hold state that lasts across rebinding. Presence comes from a one-time query
 * per thread, tracked in onlineDisposables, and from setOnline calls. Taps publish the row's
 * thread. updateThreadsForPatient rebuilds the rows; clearData empties them and stops the queries
 * but leaves both maps.
 */
package co.weldania.ui.threads;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.session.ChatSDK;
import co.weldania.ui.R;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.RequestsAndSessionsModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The patient's one-to-one threads. A thread whose other user is one of the patient's doctors with
 * a request, session or booking shows the doctor's name and that state, and comes first. Each row
 * shows the last message (or the typing text) and whether the other user is online.
 */
public class ThreadsListAdapter extends RecyclerView.Adapter<ThreadsListAdapter.ThreadViewHolder> {

    private final Context context;
    /**
     * Indexed by adapter position and always rebuilt whole, never patched in place.
     */
    private final List<Row> rows = new ArrayList<>();
    // By thread entity id
    private final Map<String, String> typing = new HashMap<>();
    /**
     * A missing key means presence is unknown, and the dot is hidden just as for false.
     */
    private final Map<String, Boolean> online = new HashMap<>();
    private final PublishSubject<Thread> onClickSubject = PublishSubject.create();
    /**
     * Holds one presence query for each thread in the current list; clearing it on every rebuild
     * and in clearData stops answers meant for an old list.
     */
    private final CompositeDisposable onlineDisposables = new CompositeDisposable();

    public ThreadsListAdapter(Context context) {
        this.context = context;
    }

    public Observable<Thread> onClickObservable() {
        return onClickSubject;
    }

    public void clearData() {
        onlineDisposables.clear();
        rows.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the threads, each with the doctor of doctorList who is its other user, if any. Rows
     * with a doctor's request, session or booking come first; otherwise the threads keep their
     * order.
     */
    public void updateThreadsForPatient(List<Thread> threads, List<DoctorModel> doctorList) {
        onlineDisposables.clear();
        rows.clear();
        // online is emptied here but typing is not, so a thread's typing text survives a rebuild.
        online.clear();
        List<Row> others = new ArrayList<>();
        for (Thread thread : threads) {
            User otherUser = thread.otherUser();
            DoctorModel doctor = findDoctor(otherUser, doctorList);
            Row row = new Row(thread, otherUser, doctor, statusFor(doctor));
            // A non-zero status is a string resource id. Those rows are added at once, the rest
            // wait in others, and both groups keep their input order.
            if (row.status != 0) {
                rows.add(row);
            } else {
                others.add(row);
            }
            if (otherUser != null) {
                String threadID = thread.getEntityID();
                onlineDisposables.add(ChatSDK.lastOnline().getIsOnline(otherUser.getEntityID())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isOnline -> {
                            // A presence event that came first is newer than this answer.
                            if (!online.containsKey(threadID)) {
                                online.put(threadID, isOnline);
                                // One answer redraws the whole list because rows are not found by
                                // thread here.
                                notifyDataSetChanged();
                            }
                        }, throwable -> { }));
            }
        }
        rows.addAll(others);
        // Rows show at once, and presence answers fill in the dots as they arrive.
        notifyDataSetChanged();
    }

    /**
     * text is what the other user's typing shows as, or null when they stopped.
     */
    public void setTyping(Thread thread, String text) {
        // Nothing is redrawn here; the text shows when the row is next bound, so the caller must
        // refresh the list to see it at once.
        if (text == null) {
            typing.remove(thread.getEntityID());
        } else {
            typing.put(thread.getEntityID(), text);
        }
    }

    public void setOnline(Thread thread, boolean isOnline) {
        // Overwrites any earlier value. Because the key now exists, a presence query still pending
        // for this thread will not overwrite it.
        online.put(thread.getEntityID(), isOnline);
    }

    @NonNull
    @Override
    public ThreadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread_row, parent, false);
        return new ThreadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadViewHolder holder, int position) {
        Row row = rows.get(position);
        String threadID = row.thread.getEntityID();

        holder.nameTv.setText(row.displayName());

        String avatar = row.avatarURL();
        if (avatar != null && !avatar.isEmpty()) {
            // Glide shows the placeholder photo when loading fails; a null or empty URL skips
            // Glide and sets the placeholder directly.
            Glide.with(context).load(avatar).error(R.drawable.no_photo).into(holder.imageIv);
        } else {
            holder.imageIv.setImageResource(R.drawable.no_photo);
        }

        String typingText = typing.get(threadID);
        Message lastMessage = row.thread.lastMessage();
        // Typing text wins over the last message and is shown in italics. The else branch resets
        // the typeface because a recycled view may still be italic.
        if (typingText != null) {
            holder.lastMessageTv.setText(typingText);
            holder.lastMessageTv.setTypeface(null, Typeface.ITALIC);
        } else {
            holder.lastMessageTv.setTypeface(null, Typeface.NORMAL);
            if (lastMessage == null) {
                holder.lastMessageTv.setText(R.string.no_messages_yet);
            } else if (lastMessage.isFromMe()) {
                // Messages from me go through the you_message string, which takes the message text
                // as its argument.
                holder.lastMessageTv.setText(context.getString(R.string.you_message, lastMessage.getText()));
            } else {
                holder.lastMessageTv.setText(lastMessage.getText());
            }
        }

        Date date = row.thread.lastActivityDate();
        // Gives relative text such as "5 minutes ago"; a thread with no activity date shows blank.
        holder.dateTv.setText(date == null ? "" : DateUtils.getRelativeTimeSpanString(date.getTime()));

        Boolean isOnline = online.get(threadID);
        // Null and false both hide the dot; only true shows it.
        holder.onlineView.setVisibility(isOnline != null && isOnline ? View.VISIBLE : View.GONE);

        if (row.status != 0) {
            // row.status is a string resource id, so setText(int) shows that string.
            holder.statusTv.setText(row.status);
            holder.statusTv.setVisibility(View.VISIBLE);
        } else {
            holder.statusTv.setVisibility(View.GONE);
        }

        // The click emits the thread itself, not a position, so subscribers get the right thread
        // even after a rebuild.
        holder.itemView.setOnClickListener(v -> onClickSubject.onNext(row.thread));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Every doctor is checked by id before any is checked by email, so an id match wins even when
     * another doctor earlier in the list matches by email. Emails are compared ignoring case, and
     * a user with no email never matches by email.
     */
    private static DoctorModel findDoctor(User user, List<DoctorModel> doctorList) {
        if (user == null || doctorList == null) {
            return null;
        }
        for (DoctorModel doctor : doctorList) {
            if (user.getEntityID().equals(doctor.getFirebaseUserId())) {
                return doctor;
            }
        }
        for (DoctorModel doctor : doctorList) {
            if (user.getEmail() != null && user.getEmail().equalsIgnoreCase(doctor.getFirebaseEmail())) {
                return doctor;
            }
        }
        return null;
    }

    /**
     * The string of the doctor's state with the patient: a session, then a booking, then a request;
     * 0 for none.
     */
    private static int statusFor(DoctorModel doctor) {
        if (doctor == null) {
            return 0;
        }
        RequestsAndSessionsModel lists = doctor.getRequestsAndSessions();
        // Each state counts when its single field is set or its list is non-empty. For example, a
        // doctor with no session but one booking in the lists gives booking_confirmed.
        if (doctor.getConsultationSession() != null
                || (lists != null && lists.getConsultationSessions() != null && !lists.getConsultationSessions().isEmpty())) {
            return R.string.thread_status_active_session;
        }
        if (doctor.getConsultationBooking() != null
                || (lists != null && lists.getConsultationBookings() != null && !lists.getConsultationBookings().isEmpty())) {
            return R.string.thread_status_booking_confirmed;
        }
        if (doctor.getConsultationRequest() != null
                || (lists != null && lists.getConsultationRequests() != null && !lists.getConsultationRequests().isEmpty())) {
            return R.string.thread_status_request_sent;
        }
        return 0;
    }

    /**
     * Keeps each thread's doctor match and status so that binding does no lookup.
     */
    private static class Row {
        final Thread thread;
        final User otherUser;
        final DoctorModel doctor;
        final int status;

        Row(Thread thread, User otherUser, DoctorModel doctor, int status) {
            this.thread = thread;
            this.otherUser = otherUser;
            this.doctor = doctor;
            this.status = status;
        }

        /**
         * Uses the doctor's name, with the title and a space before it when the title is
         * non-empty; without a doctor name it uses the chat user's name, or blank.
         */
        String displayName() {
            if (doctor != null && doctor.getDoctorName() != null) {
                return doctor.getTitle() != null && !doctor.getTitle().isEmpty()
                        ? doctor.getTitle() + " " + doctor.getDoctorName() : doctor.getDoctorName();
            }
            return otherUser != null && otherUser.getName() != null ? otherUser.getName() : "";
        }

        /**
         * The doctor's photo wins over the chat avatar. The result may be null, which
         * onBindViewHolder treats as no photo.
         */
        String avatarURL() {
            if (doctor != null && doctor.getPhoto() != null && doctor.getPhoto().getUrl() != null) {
                return doctor.getPhoto().getUrl();
            }
            return otherUser != null ? otherUser.getAvatarURL() : null;
        }
    }

    static class ThreadViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageIv;
        final TextView nameTv;
        final View onlineView;
        final TextView lastMessageTv;
        final TextView statusTv;
        final TextView dateTv;

        ThreadViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.thread_row_image_iv);
            nameTv = itemView.findViewById(R.id.thread_row_name_tv);
            onlineView = itemView.findViewById(R.id.thread_row_online_view);
            lastMessageTv = itemView.findViewById(R.id.thread_row_last_message_tv);
            statusTv = itemView.findViewById(R.id.thread_row_status_tv);
            dateTv = itemView.findViewById(R.id.thread_row_date_tv);
        }
    }
}
