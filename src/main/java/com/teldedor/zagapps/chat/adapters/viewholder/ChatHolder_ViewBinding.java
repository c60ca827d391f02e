/*
 * Connects a ChatHolder's annotated view fields to the views inside its row, and disconnects them
 * later. The constructor looks up each view by id under the given root and casts it to the field's
 * type. unbind sets every field back to null.
 */
package com.teldedor.zagapps.chat.adapters.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class ChatHolder_ViewBinding implements Unbinder {
    private ChatHolder target;

    public ChatHolder_ViewBinding(ChatHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the row has no view with that
        // id or the view has another type.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", HumTextView.class);
        target.lastMessageTxt = Utils.findRequiredViewAsType(source, R.id.lastMessageTxt, "field 'lastMessageTxt'", HumTextView.class);
        target.chatImg = Utils.findRequiredViewAsType(source, R.id.chatImg, "field 'chatImg'", SimpleDraweeView.class);
        target.topLeftImg = Utils.findRequiredViewAsType(source, R.id.topLeftImg, "field 'topLeftImg'", SimpleDraweeView.class);
        target.topRightImg = Utils.findRequiredViewAsType(source, R.id.topRightImg, "field 'topRightImg'", SimpleDraweeView.class);
        target.botLeftImg = Utils.findRequiredViewAsType(source, R.id.botLeftImg, "field 'botLeftImg'", SimpleDraweeView.class);
        target.botRightImg = Utils.findRequiredViewAsType(source, R.id.botRightImg, "field 'botRightImg'", SimpleDraweeView.class);
        target.smallImgContainer = Utils.findRequiredViewAsType(source, R.id.smallImgContainer, "field 'smallImgContainer'", LinearLayout.class);
        target.bottomImgContainer = Utils.findRequiredViewAsType(source, R.id.bottomImgContainer, "field 'bottomImgContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChatHolder target = this.target;
        // A binding can be released only once; the target is cleared first, so a second call fails
        // at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any holder method that touches a view would hit null fields, so the holder
        // must not be bound again.
        target.titleTxt = null;
        target.lastMessageTxt = null;
        target.chatImg = null;
        target.topLeftImg = null;
        target.topRightImg = null;
        target.botLeftImg = null;
        target.botRightImg = null;
        target.smallImgContainer = null;
        target.bottomImgContainer = null;
    }
}
