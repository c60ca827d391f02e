/*
 * Builds one tab-bar cell by inflating the tab item layout, setting the given drawable and tag on
 * its icon, and adding a notification dot that can be shown or hidden. Icons are tinted with the
 * secondary color and switch to the link color while selected. A tab tagged "HUM" is never tinted.
 * After the first layout, a "HUM" tab's icon is also sized to a square as wide as the tab bar
 * height.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.teldedor.zagapps.R;

public class TabItemView extends FrameLayout {
    View notificationDot;
    AppCompatImageView iconImage;
    /**
     * Used for the ContextCompat color lookups in init and setSelected.
     */
    private Context context;

    public TabItemView(Context context, int drawable, String tag) {
        super(context);
        this.context = context;
        init(drawable,tag);
    }

    private void init(int resId,final String tag) {
        // With no parent passed, the layout's root params from XML are dropped. addView then gives
        // the layout FrameLayout's default params, and the posted runnable replaces their height.
        final RelativeLayout layout = (RelativeLayout) inflate(getContext(), R.layout.item_tab, null);
        notificationDot = layout.findViewById(R.id.notificationDot);
        iconImage = layout.findViewById(R.id.iconImg);
        iconImage.setImageResource(resId);
        iconImage.setTag(tag);
        // The "HUM" tab keeps its original icon colors
        if (!iconImage.getTag().equals("HUM")) {
            iconImage.setColorFilter(ContextCompat.getColor(context, R.color.textSecondary), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        addView(layout);
        // Posted so the code runs after addView has attached params that it can read and change.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params;
                params = layout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
                layout.setLayoutParams(params);

                if (tag.equals("HUM")) {
                    iconImage.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
                    iconImage.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
                }

            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        // Uses the same tag test as init, so selection never tints the "HUM" icon.
        if (!iconImage.getTag().equals("HUM")) {
            if (selected)
                iconImage.setColorFilter(ContextCompat.getColor(context, R.color.textLink), android.graphics.PorterDuff.Mode.SRC_ATOP);
            else
                iconImage.setColorFilter(ContextCompat.getColor(context, R.color.textSecondary), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setNotificationDotVisibility(boolean visible) {
        // GONE also frees the dot's space in the layout, unlike INVISIBLE.
        notificationDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
