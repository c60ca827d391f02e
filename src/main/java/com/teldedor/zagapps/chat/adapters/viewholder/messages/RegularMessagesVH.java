/*
 * Renders a plain text message row. The constructor binds three views and reads the medium spacing
 * once in pixels. bind always sets the comment text, then shows or hides the avatar and the
 * author-and-time line depending on isLastInChain.
 */
package com.teldedor.zagapps.chat.adapters.viewholder.messages;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.models.Message;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.util.TimeAgo;

public class RegularMessagesVH extends MessageViewHolder {
    @BindView(R.id.userAndTimeTxt) HumTextView userAndTimeTxt;
    @BindView(R.id.commentTxt) HumTextView commentTxt;
    @BindView(R.id.personImg) SimpleDraweeView personImg;

    /**
     * Pixel size of R.dimen.space_medium, cached so each bind can set the avatar margin without a
     * resource lookup.
     */
    private int spaceMedium = 0;

    public RegularMessagesVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        spaceMedium = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.space_medium);
    }

    @Override
    public void bind(int position, Message element, boolean isLastInChain) {

        commentTxt.setText(element.text);

        if (isLastInChain) {

            personImg.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams)personImg.getLayoutParams()).bottomMargin = spaceMedium;
            personImg.setImageURI(Uri.parse("https://media-store.example/" + element.author.imgName));

            //Set info message
            String timeAgo = (new TimeAgo(element.timestamp)).toString();
            userAndTimeTxt.setText(element.author.username + " \u2022 " + timeAgo);
            userAndTimeTxt.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the avatar's space in the layout, while GONE removes the info line;
            // the margin and text are reset because a recycled holder may still carry an earlier
            // last-in-chain state.
            personImg.setVisibility(View.INVISIBLE);
            ((RelativeLayout.LayoutParams)personImg.getLayoutParams()).bottomMargin = 0;
            userAndTimeTxt.setVisibility(View.GONE);
            userAndTimeTxt.setText("");
        }

    }
}
