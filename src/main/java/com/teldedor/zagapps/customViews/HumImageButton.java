/*
 * Image button that gives touch feedback by tinting its icon while pressed; each constructor
 * installs the same touch listener.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldedor.zagapps.R;

public class HumImageButton extends AppCompatImageButton {

    public HumImageButton(Context context) {
        super(context);
        setupTouchListener();
    }

    public HumImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public HumImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTouchListener();
    }

    /**
     * Tints the icon with textLink while the finger is down and removes the tint on release or
     * cancel.
     */
    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Other actions, such as moves, leave the tint as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // SRC_ATOP paints the color only over the icon's opaque pixels, so the
                        // icon keeps its shape.
                        setColorFilter(ContextCompat.getColor(getContext(), R.color.textLink),
                                PorterDuff.Mode.SRC_ATOP);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        clearColorFilter();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own press state and
                // click handling still run after the tint change.
                return false;
            }
        });
    }
}
