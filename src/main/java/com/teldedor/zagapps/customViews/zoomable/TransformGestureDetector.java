package com.teldedor.zagapps.customViews.zoomable;

import android.view.MotionEvent;

/**
 * A gesture detector based upon a pointer tracker.
 *
 */
public class TransformGestureDetector implements PointerTracker.Listener {
    /**
     * Listener interface for transform events.
     */
    public interface TransformListener {
        /**
         * Notification that a transform has started.
         *
         * @param detector The gesture detector.
         */
        void onGestureBegin(TransformGestureDetector detector);

        /**
         * Notification that a transform has been updated.
         *
         * @param detector The gesture detector.
         */
        void onGestureUpdate(TransformGestureDetector detector);

        /**
         * Notification that a transform has ended.
         *
         * @param detector The gesture detector.
         */
        void onGestureEnd(TransformGestureDetector detector);
    }
    /**
     * The underlying pointer tracker.
     */
    private final PointerTracker tracker;
    /**
     * The listener for this transform detector.
     */
    private TransformListener listener = null;

    /**
     * Create a new transform gesture detector.
     *
     * @param tracker The underlying pointer tracker to use.
     */
    public TransformGestureDetector(PointerTracker tracker) {
        this.tracker = tracker;
        // The detector takes the tracker's single listener slot, replacing whatever listener was
        // set there before.
        this.tracker.setListener(this);
    }

    /**
     * Create a new transform gesture detector (convenience).
     *
     * @return The created transform gesture detector.
     */
    public static TransformGestureDetector create() {
        return new TransformGestureDetector(PointerTracker.create());
    }

    /**
     * Set the listener for this transform.
     *
     * @param listener The listener to send events to.
     */
    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    /**
     * Reset the gesture detector.
     */
    public void reset() {
        // This clears the tracker without calling onGestureEnd, so listeners are not told the
        // gesture stopped.
        tracker.reset();
    }

    /**
     * Process a new motion event.
     *
     * @param event The motion event to process.
     *
     * @return True if the event was processed, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouchEvent(event);
    }

    /**
     * Tracker callbacks are relayed with this detector as the source, so listeners query the
     * transform through it.
     */
    @Override
    public void onGestureBegin(PointerTracker tracker) {
        if (listener != null) {
            listener.onGestureBegin(this);
        }
    }

    @Override
    public void onGestureUpdate(PointerTracker tracker) {
        if (listener != null) {
            listener.onGestureUpdate(this);
        }
    }

    @Override
    public void onGestureEnd(PointerTracker tracker) {
        if (listener != null) {
            listener.onGestureEnd(this);
        }
    }

    /**
     * Calculate the average of a set of floats.
     *
     * @param values The values to average.
     * @param valueCount The number of values to average.
     *
     * @return The averaged value.
     */
    private float average(float values[], int valueCount) {
        // Only the first valueCount entries are read. With a count of zero the sum stays 0 and is
        // returned without dividing.
        float value = 0.0f;

        // Calculate the sum of the items
        for (int i = 0; i < valueCount; i++) {
            value += values[i];
        }

        // Divide the sum by the amount of items to get the average
        if (valueCount > 0) {
            value /= valueCount;
        }

        return value;
    }

    /**
     * Commit the current transform, basically tells this transform gesture detector than the
     * changes have been applied and a new gesture should start from the current pointer
     * positions.
     * <p/>
     * By 'commiting' a transform, you are telling this object that the new changes have been
     * successfully applied.
     */
    public void commitGesture() {
        // Callers apply the current transform and then commit, so later scale and deltas measure
        // from here rather than from the first touch. This does nothing when no gesture is in
        // progress.
        tracker.restartGesture();
    }

    /**
     * @return The 'focus point' (X position) where the gesture started.
     */
    public float getStartFocusX() {
        // The focus is the mean of the active pointers, and 0 when none are active.
        return average(tracker.getStartX(), tracker.getPointerCount());
    }

    /**
     * @return The 'focus point' (Y position) where the gesture started.
     */
    public float getStartFocusY() {
        return average(tracker.getStartY(), tracker.getPointerCount());
    }

    /**
     * @return The change in focus point X position. Essentially the linear delta.
     */
    public float getFocusDeltaX() {
        // For example, pointers starting at x 100 and 300 that move to 150 and 350 give a focus of
        // 200, then 250, so the delta is 50.
        return average(tracker.getCurrentX(), tracker.getPointerCount()) -
               average(tracker.getStartX(), tracker.getPointerCount());
    }

    /**
     * @return The change in focus point Y position. Essentially the linear delta.
     */
    public float getFocusDeltaY() {
        return average(tracker.getCurrentY(), tracker.getPointerCount()) -
               average(tracker.getStartY(), tracker.getPointerCount());
    }

    /**
     * @return The scale of the pointers since the gesture started.
     */
    public float getScale() {
        // Pinch to zoom requires 2 pointers to compute distance
        if (tracker.getPointerCount() < 2) {
            // With one pointer there is no distance to compare, so the scale stays neutral.
            return 1.0f;
        }

        // Get a delta x/y, for both the start and end of the gesture
        final float startX = tracker.getStartX()[1] - tracker.getStartX()[0];
        final float startY = tracker.getStartY()[1] - tracker.getStartY()[0];
        final float currentX = tracker.getCurrentX()[1] - tracker.getCurrentX()[0];
        final float currentY = tracker.getCurrentY()[1] - tracker.getCurrentY()[0];

        // Calculate the distance between the pointers at the beginning of the gesture and the end
        final float startDist = (float)Math.hypot(startX, startY);
        // For example, a start vector of (60, 80) has length 100 and a current one of (120, 160)
        // has length 200, which gives a scale of 2.
        final float endDist = (float)Math.hypot(currentX, currentY);

        // Calculate the scale (end / start)
        return endDist / startDist;
    }

    /**
     * @return The rotation of the pointers since the gesture started, in radians.
     */
    public float getRotation() {
        // Rotation requires 2 pointers to compute distance, otherwise there is no rotation
        if (tracker.getPointerCount() < 2) {
            // A single pointer gives no rotation.
            return 0.0f;
        }

        // Get a delta x/y, for both the start and end of the gesture
        final float startX = tracker.getStartX()[1] - tracker.getStartX()[0];
        final float startY = tracker.getStartY()[1] - tracker.getStartY()[0];
        final float currentX = tracker.getCurrentX()[1] - tracker.getCurrentX()[0];
        final float currentY = tracker.getCurrentY()[1] - tracker.getCurrentY()[0];

        // Calculate the angle between the pointers at the beginning of the gesture
        // and the end of the gesture
        final float startAngle = (float)Math.atan2(startY, startX);
        // Screen y grows downward, so a positive result turns clockwise on screen. The difference
        // is not wrapped, so it lies in (-2π, 2π). Crossing the ±π edge of atan2 shows up as a
        // value near ±2π rather than a small angle.
        final float endAngle = (float)Math.atan2(currentY, currentX);

        // Calculate the delta between the angles
        return endAngle - startAngle;
    }
}
