/*
 * Draws a two-step progress indicator as dots in a RelativeLayout. Children 0 and 1 are large
 * active dots hidden at scale 0, and children 2 and 3 are small inactive dots in the same slots.
 * setProgress finds both sets by that child order: it shows and whitens the pair at the given
 * index and resets the other. onMeasure fixes the size at two large dots plus one gap.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.teldedor.zagapps.R;

public class ProgressIndicator extends RelativeLayout {

    private Context context;
    private int normalDotSize;
    private int selectedDotSize;
    private int dotOffset;
    private int dotSpacing;
    private int totalWidth;

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        normalDotSize = getResources().getDimensionPixelSize(R.dimen.progress_indicator_normal);
        selectedDotSize = getResources().getDimensionPixelSize(R.dimen.progress_indicator_selected);
        // The inset that centres a small dot in a large dot's slot; sizes of 12 and 8 give 2 px.
        dotOffset = (selectedDotSize - normalDotSize) / 2;
        dotSpacing = getResources().getDimensionPixelSize(R.dimen.space_extra_small);
        // Two slots and the single gap between them; 12 * 2 + 4 gives 28.
        totalWidth = selectedDotSize * 2 + dotSpacing * 1;
        addDots();
    }

    private void addDots() {
        setBackgroundColor(Color.TRANSPARENT);

        // Active dots are added first, so getChildAt(i) is active dot i and getChildAt(i + 2) is
        // its small partner. setProgress relies on this order.
        for (int i = 0; i < 2; i++) {
            View dot = createActiveDot(i);
            addView(dot);
        }

        int count = 2;
        for (int i = 0; i < count; i++) {
            View dot = createInactiveDot(i);
            addView(dot);
        }
    }

    private View createInactiveDot(int i) {
        View view = new View(context);
        view.setBackgroundResource(R.drawable.shape_circle_text_secondary);
        LayoutParams lp = new LayoutParams(normalDotSize, normalDotSize);
        lp.addRule(CENTER_VERTICAL, TRUE);
        view.setLayoutParams(lp);
        // Uses the same slot x as active dot i plus dotOffset, so the small dot sits centred in
        // the large dot's slot.
        view.setX((selectedDotSize * i) + (dotSpacing * i) + dotOffset);
        return view;
    }

    private View createActiveDot(int i) {
        View view = new View(context);
        view.setBackgroundResource(R.drawable.shape_circle_primary);
        LayoutParams lp = new LayoutParams(selectedDotSize, selectedDotSize);
        view.setLayoutParams(lp);
        view.setX((selectedDotSize * i) + (dotSpacing * i));
        hideDot(view);
        return view;
    }

    public void setProgress(int progress) {
        int count = 2;
        for (int i = 0; i < count; i++) {
            // Only the dot at progress is shown and its partner whitened. Smaller and larger
            // indices are reset alike, so a progress outside 0..1 hides both.
            if (i == progress) {
                // make active
                getChildAt(i + count).setBackgroundResource(R.drawable.shape_circle_white);
                showDot(getChildAt(i));
            } else if (i < progress) {
                // make inactive
                getChildAt(i + count).setBackgroundResource(R.drawable.shape_circle_text_secondary);
                hideDot(getChildAt(i));
            } else {
                // make inactive
                getChildAt(i + count).setBackgroundResource(R.drawable.shape_circle_text_secondary);
                hideDot(getChildAt(i));
            }
        }
    }

    /**
     * Scale 0 is the starting point for showDot's grow animation.
     */
    private void hideDot(View dot) {
        dot.setScaleX(0);
        dot.setScaleY(0);
        dot.setVisibility(INVISIBLE);
    }

    private void showDot(View dot) {
        dot.setVisibility(VISIBLE);
        dot.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and reports the fixed dot area.
        setMeasuredDimension(totalWidth, selectedDotSize);
    }
}
