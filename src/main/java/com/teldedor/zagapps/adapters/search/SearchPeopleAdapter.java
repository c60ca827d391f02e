/*
 * Shows people search results, one row per user with picture, user name, full name and a follow
 * button. setPeople replaces the list, addPeople appends users not already in it, and updateUser
 * swaps one user in place. A row click reports the user to the OnPersonActionListener; a tap on
 * the follow button flips the user's following flag, calls onFollow or onUnfollow to match the new
 * state and redraws that row. Without a listener, neither click does anything.
 */
package com.teldedor.zagapps.adapters.search;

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
import com.teldedor.zagapps.util.AppUtils;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleAdapter extends RecyclerView.Adapter {
    /**
     * After setPeople this is the caller's list itself, so addPeople and updateUser change that
     * list too.
     */
    private List<User> people = new ArrayList<>();
    private OnPersonActionListener listener;
    private String currentUserId = ParseUser.getCurrentUser().getObjectId();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BidingViewHolder) holder, position);
    }

    public BidingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_people, parent, false);
        BidingViewHolder holder = new BidingViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The user is read by the holder's current position at click time, so the row
                    // reports the user it shows now.
                    listener.onPersonClick(people.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(BidingViewHolder holder, int position) {
        holder.bind(people.get(position));
    }

    public void setPeople(List<User> people) {
        this.people = people;
        notifyDataSetChanged();
    }

    /**
     * Skips users already present by equals, including repeats within moreData, since each added
     * user is checked by later ones. Example: people [A, B] and moreData [B, C, C] gives [A, B,
     * C]. New users go to the end and all rows are redrawn.
     */
    public void addPeople(List<User> moreData) {
        for (User user: moreData){
            if (!people.contains(user)) {
                people.add(user);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    public void updateUser(User user) {
        // Replaces only the first user equal to the given one, at the same index, and redraws that
        // row; if none is equal nothing changes.
        for (int i = 0; i < people.size(); i++) {
            if (people.get(i).equals(user)) {
                people.remove(i);
                people.add(i, user);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setListener(OnPersonActionListener listener) {
        this.listener = listener;
    }

    public interface OnPersonActionListener {
        void onPersonClick(User user);

        void onFollow(User user);

        void onUnfollow(User user);
    }

    public class BidingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.personImg)
        SimpleDraweeView personImg;
        @BindView(R.id.userNameTxt)
        AppCompatTextView userNameTxt;
        @BindView(R.id.nameTxt)
        HumTextView nameTxt;
        @BindView(R.id.followingStatusBtn)
        HumTextView followingStatusBtn;

        public BidingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is set once per holder and reads the position at tap time, so it works
            // for whichever user the reused holder shows.
            followingStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        User user = people.get(getAdapterPosition());
                        // The flag is flipped before the listener is told, so onFollow is called
                        // when the user is now followed and onUnfollow when not.
                        user.setFollowing(!user.isFollowing());
                        if (user.isFollowing()) {
                            listener.onFollow(user);
                        } else {
                            listener.onUnfollow(user);
                        }
                        // Redrawing the row runs bind again, which updates the button's text and
                        // selected state from the flipped flag.
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }

        private void bind(User user) {
            // The image is loaded only when an image name is present. Otherwise it is cleared,
            // because holders are reused and would keep the previous row's picture.
            if (!TextUtils.isEmpty(user.getImgName())) {
                AppUtils.loadImage(personImg, user.getImgName(), R.dimen.person_img);
            } else {
                personImg.setImageURI("");
            }
            userNameTxt.setText(user.getUsername());
            nameTxt.setText(user.getFullName());
            nameTxt.setVerified(user.isVerified());

            // The follow button is hidden for a user whose isAuthenticated is true and shown for
            // all others.
            followingStatusBtn.setVisibility(user.isAuthenticated() ? View.GONE : View.VISIBLE);
            // Text and selected state both come from isFollowing, so the button always matches the
            // flag the click toggles.
            followingStatusBtn.setText(user.isFollowing() ? "following" : "follow");
            followingStatusBtn.setSelected(user.isFollowing());
        }
    }
}
