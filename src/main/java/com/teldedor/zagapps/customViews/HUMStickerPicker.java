/*
 * A horizontal carousel of circular sticker images that enlarges whichever sticker sits at the
 * horizontal centre and snaps to it. setStickers builds one SimpleDraweeView per sticker inside a
 * single inner LinearLayout and shows the picker. onLayout pads that container so the first and
 * last stickers can reach the centre, then rescales the children. After a finger lifts, the scroll
 * position is polled until it stops changing, and the settle listener then smooth-scrolls the
 * nearest sticker to the exact centre. Tapping the sticker that is already selected reports it to
 * the listener and hides the picker.
 */
package com.teldedor.zagapps.customViews;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ParseSticker;

import java.util.List;

public class HUMStickerPicker extends HorizontalScrollView {

    private LinearLayout stickerContainer;
    /**
     * The last horizontal scroll offset seen by onScrollChanged, reused by onLayout when it
     * reapplies scaling.
     */
    public int scrollPosition = 0;
    private List<ParseSticker> stickers;
    private int selectedIndex = 0;
    private ScrollSettledListener settleListener;
    private StickerSelectedListener stickerListener;
    /**
     * lastScrollX is the scroll offset from the previous poll, and polls run scrollCheckDelay
     * milliseconds apart.
     */
    private int lastScrollX;
    private int scrollCheckDelay = 100;
    private Runnable scrollCheckTask;
    /**
     * Evaluated after the superclass constructor, so getResources works here. It gives the pixel
     * side of every sticker and the distance over which scaling fades out.
     */
    private int stickerSize = getResources().getDimensionPixelSize(R.dimen.sticker_picker_img);

    public HUMStickerPicker(final Context context, AttributeSet attrs) {
        super(context, attrs);
        stickerContainer = new LinearLayout(context);
        stickerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        stickerContainer.setGravity(Gravity.CENTER);
        this.addView(stickerContainer);

        // Scrolling counts as settled when scrollX equals the value recorded at the previous poll.
        // For example, offsets 120, 340, 410, 410 fire onScrollSettled on the fourth check, and
        // any change reposts the task.
        scrollCheckTask = new Runnable() {

            @Override
            public void run() {

                int newPosition = getScrollX();
                if (HUMStickerPicker.this.lastScrollX - newPosition == 0) {
                    if (settleListener != null) {
                        settleListener.onScrollSettled();
                    }
                    return;
                }

                lastScrollX = HUMStickerPicker.this.getScrollX();
                HUMStickerPicker.this.postDelayed(scrollCheckTask, scrollCheckDelay);
            }
        };

        // Returns false so the scroll view still handles the touch itself. Only ACTION_UP starts
        // polling.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        startScrollCheck();
                }
                return false;
            }
        });

        // Finds the child whose horizontal span contains the centre point and scrolls by the
        // distance to that child's centre. With scrollX 500 and width 400, the point is 700; a
        // child at left 640 and width 80 gives 640 + 40 - 700 = -20, a 20 px scroll left.
        settleListener = new ScrollSettledListener() {

            @Override
            public void onScrollSettled() {
                int inViewPoint = getScrollX() + getWidth() / 2;
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    View child = stickerContainer.getChildAt(i);
                    int childLeft = child.getLeft();
                    int childWidth = child.getWidth();
                    int childRight = childLeft + childWidth;
                    if (inViewPoint >= childLeft && inViewPoint <= childRight) {
                        int destX = childLeft + childWidth / 2 - inViewPoint;
                        smoothScrollBy(destX, 0);
                        return;
                    }
                }
            }
        };

        setHorizontalScrollBarEnabled(false);
        // The picker starts hidden: hide animates it down and sets it to GONE when the animation
        // ends.
        hide();
    }

    public void setOnStickerSelectedListener(StickerSelectedListener listener) {
        this.stickerListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // getChildCount counts this scroll view's own children, which is only the inner container.
        if (getChildCount() == 0)
            return;

        updateStickerScale(scrollPosition);
        alignCenterPadding();
    }

    /**
     * Pads both sides by half the view width minus half the first sticker's width. With width 400
     * and sticker 80, that is 160, which puts the first sticker's centre at the view centre at
     * scroll 0. Padding is changed only when both sides differ from the target.
     */
    private void alignCenterPadding() {
        View firstView = stickerContainer.getChildAt(0);
        if(firstView == null)
            return;

        int indentSize = firstView.getMeasuredWidth();
        int viewPadding = getWidth() / 2 - indentSize / 2;
        if(stickerContainer.getPaddingLeft() != viewPadding && stickerContainer.getPaddingRight() != viewPadding) {
            stickerContainer.setPadding(viewPadding, stickerContainer.getPaddingTop(), viewPadding, stickerContainer.getPaddingBottom());
            // The relayout is posted because this method runs inside onLayout. It takes effect
            // after the current layout pass.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    HUMStickerPicker.this.requestLayout();
                }
            });
        }
    }

    /**
     * Returns the first child whose right edge lies past the centre point, clamped to the last
     * child, or -1 when there are no children.
     */
    private int getIndexOfCenterView() {
        if (getChildCount() == 0)
            return -1;

        int childIndex = 0;
        int inViewPoint = getScrollX() + getWidth() / 2;

        if (stickerContainer.getChildCount() == 0)
            return -1;

        View child = stickerContainer.getChildAt(childIndex);
        while (child != null && child.getRight() <= inViewPoint && childIndex < stickerContainer.getChildCount()) {
            childIndex++;
            child = stickerContainer.getChildAt(childIndex);
        }

        if (childIndex >= stickerContainer.getChildCount())
            childIndex = stickerContainer.getChildCount() - 1;

        return childIndex;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // selectedIndex is refreshed before updateStickerScale, which compares it with the centre
        // child.
        selectedIndex = getIndexOfCenterView();
        updateStickerScale(l);
        scrollPosition = l;
    }

    /**
     * When the selected index differs from the centre child and the first child has been laid out
     * (left at least 0), this scrolls to the selection instead of scaling. Otherwise each sticker
     * is scaled and faded by its distance from being centred, over stickerSize pixels, down to a
     * floor of 0.7.
     */
    public void updateStickerScale(int scrollPosition) {
        if (getChildCount() == 0 || stickerContainer.getChildCount() == 0) {
            return;
        }

        int currentIndex = getSelectedIndex();
        if (currentIndex != getIndexOfCenterView() && stickerContainer.getChildAt(0).getLeft() >= 0) {
            scrollToSelected();
        } else {
            if (currentIndex >= 0 && currentIndex <= stickerContainer.getChildCount()) {
                int leftEdgePixel = stickerContainer.getChildAt(0).getLeft();

                for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                    SimpleDraweeView child = (SimpleDraweeView) stickerContainer.getChildAt(i);
                    float scrollableArea = (float) leftEdgePixel - (float) child.getWidth();
                    float childLeft = child.getLeft();
                    // Because the expression reduces to childLeft minus the first child's left,
                    // and all stickers share one width, this is the scroll offset at which the
                    // child is centred.
                    float transformationRange = childLeft - scrollableArea - child.getWidth();
                    float offset = transformationRange - scrollPosition;
                    offset = Math.abs(offset);
                    float maxDist = stickerSize;
                    if (offset > maxDist) {
                        // This expression reduces to maxDist, so distances are capped at
                        // stickerSize.
                        offset = Math.abs(offset - (offset - maxDist));
                    }

                    // With stickerSize 80 and a child centred at scroll 160, scroll 140 gives
                    // ratio 0.75 and scroll 160 gives 1. Scroll 100 gives 0.25, which is raised to
                    // 0.7.
                    float ratio = (maxDist - offset) / (maxDist * 1.0f);

                    float minScale = 0.7f;
                    if (ratio < minScale) {
                        ratio = minScale;
                    }
                    child.setScaleX(ratio);
                    child.setScaleY(ratio);
                    child.setAlpha(ratio);
                }
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An index outside the stickers throws. requestLayout then leads onLayout to scroll toward the
     * new selection.
     */
    public void setSelectedIndex(int position) {
        if (getChildCount() == 0)
            return;

        if (position < 0 || position >= stickerContainer.getChildCount())
            throw new ArrayIndexOutOfBoundsException(position);

        selectedIndex = position;
        requestLayout();
    }

    /**
     * Selects the sticker with a matching object id. setStickers must have run first, and an id
     * with no match leaves the selection unchanged.
     */
    public void setSelectedStickerId(String stickerId) {

        if (getChildCount() == 0)
            return;

        for (int i=0;i<stickers.size();i++) {

            if (stickerId.equals(stickers.get(i).getObjectId())) {
                selectedIndex = i;
                requestLayout();
                break;
            }

        }
    }

    /**
     * Scrolls so the selected sticker's centre meets the view centre. For example, left 400, width
     * 80 and view width 400 give target 400 + 40 - 200 = 240.
     */
    public void scrollToSelected() {
        alignCenterPadding();

        View selectedSticker = stickerContainer.getChildAt(selectedIndex);
        int indentSize = selectedSticker.getLeft();
        smoothScrollTo(indentSize + selectedSticker.getMeasuredWidth() / 2 - getWidth() / 2, 0);
    }

    /**
     * Records the current offset as the baseline and schedules the first poll.
     */
    public void startScrollCheck() {
        lastScrollX = getScrollX();
        postDelayed(scrollCheckTask, scrollCheckDelay);
    }

    /***
     * Builds UI from stickers. Stickers can only be tapped to select one when selectable is true
     * @param stickers stickers to show
     * @param selectable whether stickers react to taps and scrolling
     */
    public void setStickers(List<ParseSticker> stickers, boolean selectable) {
        // A null list is ignored and keeps the current stickers.
        if(stickers == null)
            return;

        this.stickers = stickers;
        SimpleDraweeView draweeView;
        RoundingParams params;

        // Stickers are rebuilt from scratch, and each view's tag holds its list index for the
        // click handler.
        stickerContainer.removeAllViews();

        for(int i = 0; i < stickers.size(); i++) {
            draweeView = new SimpleDraweeView(getContext());
            draweeView.setLayoutParams(new LinearLayout.LayoutParams(stickerSize, stickerSize));
            draweeView.setImageURI(Uri.parse("https://assets.example/" + this.stickers.get(i).getImageName()));
            params = new RoundingParams();
            params.setRoundAsCircle(true);
            draweeView.getHierarchy().setRoundingParams(params);
            draweeView.setTag(i);
            stickerContainer.addView(draweeView);
            if(selectable)
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // A first tap on another sticker only selects it. A tap on the selected
                        // sticker reports it and hides the picker before reselecting the same
                        // index.
                        if(position == selectedIndex && stickerListener != null) {
                            stickerListener.onStickerSelected(HUMStickerPicker.this.stickers.get(position));
                            hide();
                        }
                        setSelectedIndex(position);
                    }
                });
        }

        //consume all touch events if it's not selectable
        if(!selectable)
            setOnTouchListener(new OnTouchListener() {
                // Returning true consumes every touch. This replaces the polling touch listener,
                // so a non-selectable picker neither scrolls nor snaps by touch.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        // The picker is shown after every non-null setStickers call.
        show();
    }

    /**
     * Visibility is set when the animation starts, so the picker grows from its current scale to 1
     * while visible.
     */
    public void show() {
        animate().setDuration(200)
                .scaleX(1)
                .scaleY(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        HUMStickerPicker.this.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * The view shrinks to 0.8 and becomes GONE only when the animation ends.
     */
    public void hide() {
        animate().setDuration(200)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        HUMStickerPicker.this.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }


    /**
     * Called once polling finds the scroll offset unchanged. The constructor installs the snapping
     * implementation.
     */
    public interface ScrollSettledListener {
        public void onScrollSettled();
    }

    /**
     * Receives the sticker tapped while it was already selected.
     */
    public interface StickerSelectedListener {
        void onStickerSelected(ParseSticker sticker);
    }
}
