/*
 * Shows a hint message row: the constructor binds the hintText view through ButterKnife, and each
 * bind call only copies the message text into it, ignoring position and chain state.
 */
package com.teldedor.zagapps.chat.adapters.viewholder.messages;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.models.Message;
import com.teldedor.zagapps.customViews.HumTextView;

public class HintMessageVH extends MessageViewHolder {

    @BindView(R.id.hintText) HumTextView hintText;

    public HintMessageVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int position, Message item, boolean isLastInChain) {
        hintText.setText(item.text);
    }
}
