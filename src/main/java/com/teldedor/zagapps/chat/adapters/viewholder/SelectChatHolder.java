/*
 * Draws one row of the chat picker: title, last message, a single picture or a grid of two to four
 * group pictures, and a check mark showing whether the chat is selected. Each picture URI is built
 * from a fixed prefix plus the stored image name and handed to an image view. bindChat turns on
 * only the views a chat needs, so resetViews must restore the all-hidden state before a holder
 * shows another chat. The adapter does this when a row is recycled.
 */
package com.teldedor.zagapps.chat.adapters.viewholder;

import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.models.SelectChat;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.ArrayList;

public class SelectChatHolder extends RecyclerView.ViewHolder {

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

    @BindView(R.id.checkImg)
    AppCompatImageView checkImg;

    /**
     * The signed-in user is captured once, when the holder is created, and its object id is passed
     * to the title and image name lookups.
     */
    private ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();

    public SelectChatHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindChat(SelectChat chat) {
        titleTxt.setText(chat.getTitle(currentUser.getObjectId()));
        lastMessageTxt.setText(chat.lastMessage);

        if (chat.isGroup) {
            bindGroupImages(chat.getGroupImg());
        } else {
            chatImg.setVisibility(View.VISIBLE);
            // A one-to-one chat's picture name comes from getChatImgName with the user's id and is
            // appended to the same prefix used for group pictures.
            chatImg.setImageURI(Uri.parse("https://images.example/" + chat.getChatImgName(currentUser.getObjectId())));
        }

        // Both branches set the check mark, so a reused row never keeps the previous chat's
        // selection state.
        if (chat.selected) {
            checkImg.setImageResource(R.drawable.shape_circle_selected);
        } else {
            checkImg.setImageResource(R.drawable.shape_circle_unselected);
        }
    }

    private void bindGroupImages(ArrayList<String> imgNames) {
        // A group list of any size other than 2, 3 or 4 matches no case, and after resetViews it
        // shows no pictures at all.
        switch (imgNames.size()) {
            case 2:
                smallImgContainer.setVisibility(View.VISIBLE);

                topLeftImg.setVisibility(View.VISIBLE);
                topLeftImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(0)));
                botRightImg.setVisibility(View.VISIBLE);
                botRightImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(1)));
                break;

            case 3:
                smallImgContainer.setVisibility(View.VISIBLE);

                topLeftImg.setVisibility(View.VISIBLE);
                topLeftImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(0)));
                topRightImg.setVisibility(View.VISIBLE);
                topRightImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(1)));
                botLeftImg.setVisibility(View.VISIBLE);
                botLeftImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(2)));
                // The fourth slot leaves the layout entirely and the bottom row is centered, so
                // the third picture sits alone in the middle of that row.
                botRightImg.setVisibility(View.GONE);
                bottomImgContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;

            case 4:
                smallImgContainer.setVisibility(View.VISIBLE);

                topLeftImg.setVisibility(View.VISIBLE);
                topLeftImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(0)));
                topRightImg.setVisibility(View.VISIBLE);
                topRightImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(1)));
                botLeftImg.setVisibility(View.VISIBLE);
                botLeftImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(2)));
                botRightImg.setVisibility(View.VISIBLE);
                botRightImg.setImageURI(Uri.parse("https://images.example/" + imgNames.get(3)));
                break;
        }
    }

    public void resetViews() {
        smallImgContainer.setVisibility(View.GONE);
        chatImg.setVisibility(View.GONE);
        // START follows layout direction, so in right-to-left locales the bottom row aligns to the
        // leading side.
        bottomImgContainer.setGravity(Gravity.START);
        topLeftImg.setVisibility(View.INVISIBLE);
        topRightImg.setVisibility(View.INVISIBLE);
        botLeftImg.setVisibility(View.INVISIBLE);
        botRightImg.setVisibility(View.INVISIBLE);
    }
}
