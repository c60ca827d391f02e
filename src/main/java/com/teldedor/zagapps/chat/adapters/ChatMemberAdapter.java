/*
 * Shows chat members as rows of picture, full name and username, and opens a member's profile when
 * a row is tapped. setMembers replaces the whole list and redraws it. RecyclerView then asks for
 * holders through onCreateViewHolder and fills them by index into that same list through
 * onBindViewHolder. The click handler reads the list too, so its positions must match the list the
 * rows were drawn from.
 */
package com.teldedor.zagapps.chat.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.User;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberAdapter extends RecyclerView.Adapter<ChatMemberAdapter.MemberHolder> {
    /**
     * The adapter owns this list: setMembers copies the given users into it, so the caller's list
     * object itself is never kept.
     */
    private ArrayList<User> members;
    private Context context;

    public ChatMemberAdapter(Context context) {
        this.context = context;
        this.members = new ArrayList<>();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }

    /**
     * The click listener is set once per holder rather than on each bind. It reads the position at
     * tap time, so a recycled holder opens the user it shows now.
     */
    public MemberHolder createMemberHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_member, parent, false);
        final MemberHolder holder = new MemberHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the next layout after a list change has no position yet.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, ProfileActivity.class);
                // User is Parcelable, so the profile screen reads it back from "user_key".
                intent.putExtra("user_key", members.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        bindMemberHolder(holder, position);
    }

    public void bindMemberHolder(MemberHolder holder, int position) {
        User user = members.get(position);
        // The drawee view loads the picture from a fixed base address with the user's image name
        // appended.
        holder.profilePicture.setImageURI(Uri.parse("https://images.example/" + user.getImgName()));
        holder.nameTxt.setText(user.getFullName());
        holder.userNameTxt.setText(user.getUsername());
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Clearing before adding makes the list equal to the given one, even when both hold the same
     * users. notifyDataSetChanged redraws every row because no per-item change is tracked.
     */
    public void setMembers(List<User> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profilePicture)
        SimpleDraweeView profilePicture;
        @BindView(R.id.userNameTxt)
        HumTextView userNameTxt;
        @BindView(R.id.nameTxt)
        HumTextView nameTxt;

        MemberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
