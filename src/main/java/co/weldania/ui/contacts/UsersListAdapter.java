/*
 * Shows users by name in the platform's one-line list rows. A tapped user is published through a
 * subject that callers reach with onClickObservable.
 */
package co.weldania.ui.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.dao.User;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of chat users by name; a tap emits the user.
 */
public class UsersListAdapter extends RecyclerView.Adapter<UsersListAdapter.UserViewHolder> {

    private final List<User> users = new ArrayList<>();
    /**
     * A PublishSubject replays nothing, so a subscriber sees only taps made after it subscribed;
     * nothing here ever completes the subject.
     */
    private final PublishSubject<User> onClickSubject = PublishSubject.create();

    public void setUsers(List<User> users) {
        this.users.clear();
        // The users are copied, so later changes to the caller's list show only after another
        // setUsers call. A null argument throws after the old rows are already cleared.
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public Observable<User> onClickObservable() {
        return onClickSubject;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        User user = users.get(position);
        holder.nameTv.setText(user.getName());
        // The listener captures this position's user, and rebinding a recycled row replaces the
        // listener with one for the new user.
        holder.itemView.setOnClickListener(v -> onClickSubject.onNext(user));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {

        final TextView nameTv;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(android.R.id.text1);
        }
    }
}
