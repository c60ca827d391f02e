/*
 * Lists candidate opponents as rows showing a picture, a username with a verified flag, and a full
 * name. When a row is tapped, it hands that row's User to an OpponentSelectedListener. The host
 * fills the list with setOpponents and registers the listener with setOpponentSelectedListener, in
 * either order; taps made before a listener exists are dropped. BidingViewHolder.bind fills each
 * row as RecyclerView recycles it.
 */
package com.teldedor.zagapps.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.User;

import java.util.ArrayList;
import java.util.List;

public class ChooseOpponentAdapter extends RecyclerView.Adapter<ChooseOpponentAdapter.BidingViewHolder> {

    /**
     * Optional; null until setOpponentSelectedListener is called.
     */
    private OpponentSelectedListener listener;
    private List<User> opponents = new ArrayList<>();

    @Override
    public BidingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_opponent, parent, false);
        final BidingViewHolder holder = new BidingViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, or before the next layout after a list change, taps are
                // ignored.
                if(listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onOpponentSelected(opponents.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BidingViewHolder holder, int position) {
        holder.bind(opponents.get(position));
    }

    public void setOpponents(List<User> opponents) {
        // Keeps the caller's list itself, so changes made to it later only show after another
        // notify call.
        this.opponents = opponents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return opponents.size();
    }

    public void setOpponentSelectedListener(OpponentSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive the User of the tapped row.
     */
    public interface OpponentSelectedListener {
        void onOpponentSelected(User opponent);
    }

    public class BidingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.personImg)
        SimpleDraweeView personImg;
        @BindView(R.id.userNameTxt)
        HumTextView userNameTxt;
        @BindView(R.id.nameTxt)
        AppCompatTextView nameTxt;


        public BidingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(User user) {

            String imgName = user.getImgName();
            // A user with no image name gets an empty URI, which clears any picture a recycled row
            // still shows from an earlier user.
            if(!TextUtils.isEmpty(imgName)) {
                personImg.setImageURI(Uri.parse("https://media-files.example/" + imgName));
            } else {
                personImg.setImageURI("");
            }
            userNameTxt.setText(user.getUsername());
            // The verified flag is passed on every bind, so a recycled row does not keep the
            // previous user's value.
            userNameTxt.setVerified(user.isVerified());
            nameTxt.setText(user.getFullName());

        }
    }
}
