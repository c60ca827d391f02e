/*
 * Fills one chat row with a title, the last message, a picture, and a font that shows whether the
 * last message was seen. A one-to-one chat gets a single picture, and a group gets a grid of two
 * to four small ones. bindChat picks one of these two layouts and only makes visible the views
 * that layout uses, leaving every other view as it was. onRecycle returns the row to the
 * all-hidden state that bindChat relies on, so it has to run before a holder is bound to another
 * chat.
 */
package com.teldedor.zagapps.chat.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.models.Chat;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.ArrayList;

public class ChatHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTxt)
    HumTextView titleTxt;
    @BindView(R.id.lastMessageTxt)
    HumTextView lastMessageTxt;
    @BindView(R.id.chatImg)
    SimpleDraweeView chatImg;

    //Group Images
    @BindView(R.id.topLeftImg)
    SimpleDraweeView topLeftImg;
    @BindView(R.id.topRightImg)
    SimpleDraweeView topRightImg;
    @BindView(R.id.botLeftImg)
    SimpleDraweeView botLeftImg;
    @BindView(R.id.botRightImg)
    SimpleDraweeView botRightImg;

    @BindView(R.id.smallImgContainer)
    LinearLayout smallImgContainer;
    @BindView(R.id.bottomImgContainer)
    LinearLayout bottomImgContainer;


    /**
     * The signed-in user is read once per holder, and its object id is passed to the title and
     * image name lookups.
     */
    private ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();

    public ChatHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindChat(Chat chat) {
        titleTxt.setText(chat.getTitle(currentUser.getObjectId()));
        lastMessageTxt.setText(chat.lastMessage);

        if (chat.isGroup) {
            bindImagesForGroup(chat.getGroupImg());
        } else {
            chatImg.setVisibility(View.VISIBLE);
            AppUtils.loadImage(chatImg, chat.getChatImgName(currentUser.getObjectId()), R.dimen.person_img);
        }

        // Seen and unseen chats get two different font styles through HumTextView.setFont.
        if (chat.seen) {
            lastMessageTxt.setFont(1);
        } else {
            lastMessageTxt.setFont(2);
        }
    }

    private void bindImagesForGroup(ArrayList<String> imgNames) {
        // Only lists of 2, 3 or 4 names are handled. Any other size matches no case and leaves the
        // group views untouched, so after onRecycle a 1-name or 5-name group shows no pictures.
        switch (imgNames.size()) {
            case 2:
                // Two pictures sit on a diagonal, top-left and bottom-right, while the other two
                // slots stay invisible but still take their space.
                smallImgContainer.setVisibility(View.VISIBLE);

                topLeftImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(topLeftImg,imgNames.get(0),R.dimen.person_img_small);
                botRightImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(botRightImg,imgNames.get(1), R.dimen.person_img_small);
                break;

            case 3:
                smallImgContainer.setVisibility(View.VISIBLE);

                topLeftImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(topLeftImg,imgNames.get(0),R.dimen.person_img_small);
                topRightImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(topRightImg,imgNames.get(1),R.dimen.person_img_small);
                botLeftImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(botLeftImg,imgNames.get(2),R.dimen.person_img_small);
                // The fourth slot is removed from layout rather than hidden, and the bottom row is
                // centered, so its single picture sits in the middle of that row.
                botRightImg.setVisibility(View.GONE);
                bottomImgContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;

            case 4:
                smallImgContainer.setVisibility(View.VISIBLE);

                topLeftImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(topLeftImg,imgNames.get(0),R.dimen.person_img_small);
                topRightImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(topRightImg,imgNames.get(1),R.dimen.person_img_small);
                botLeftImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(botLeftImg,imgNames.get(2),R.dimen.person_img_small);
                botRightImg.setVisibility(View.VISIBLE);
                AppUtils.loadImage(botRightImg,imgNames.get(3),R.dimen.person_img_small);
                break;
        }
    }

    /**
     * Restores the state that bindChat starts from: everything hidden and the bottom row
     * left-aligned.
     */
    public void onRecycle() {
        smallImgContainer.setVisibility(View.GONE);
        chatImg.setVisibility(View.GONE);
        bottomImgContainer.setGravity(Gravity.LEFT);
        topLeftImg.setVisibility(View.INVISIBLE);
        topRightImg.setVisibility(View.INVISIBLE);
        botLeftImg.setVisibility(View.INVISIBLE);
        botRightImg.setVisibility(View.INVISIBLE);
    }
}
