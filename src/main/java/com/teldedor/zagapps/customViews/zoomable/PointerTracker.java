package com.teldedor.zagapps.customViews.zoomable;

import android.view.MotionEvent;

/**
 * Tracks up to 2 pointers on the screen from the first 'down' event to the
 * last 'up' event (i.e. when all fingers are lifted).
 *
 */
public class PointerTracker {
    /**
     * Listener used to receive events about changes to touch input.
     */
    public interface Listener {
        /**
         * Notification that a gesture has begun.
         *
         * @param tracker The pointer tracker that has detected the gesture.
         */
        void onGestureBegin(PointerTracker tracker);
        /**
         * Notification that the gesture has been updated.
         *
         * @param tracker The pointer tracker that has detected the gesture.
         */
        void onGestureUpdate(PointerTracker tracker);
        /**
         * Notification that the gesture has ended.
         *
         * @param tracker The pointer tracker that has detected the gesture.
         */
        void onGestureEnd(PointerTracker tracker);
    }

    /**
     * True if a gesture is currently in progress.
     */
    private boolean isInProgress;
    /**
     * The number of current active pointers.
     */
    private int pointerCount;
    /**
     * The number of active pointers counted at the last down, up or cancel event.
     */
    private int lastPointerCount;
    /**
     * The pointer IDs of each pointer that has been detected when the gesture started.
     */
    private final int pointerIds[] = new int[2];
    /**
     * The initial X position of each pointer (non active pointers will have unspecified values).
     */
    private final float startX[] = new float[2];
    /**
     * The initial Y position of each pointer (non active pointers will have unspecified values).
     */
    private final float startY[] = new float[2];
    /**
     * The current X position of each pointer (non active pointers will have unspecified values).
     */
    private final float currentX[] = new float[2];
    /**
     * The current Y position of each pointer (non active pointers will have unspecified values).
     */
    private final float currentY[] = new float[2];
    /**
     * The registered listener.
     */
    private Listener listener = null;

    /**
     * Create a new pointer tracker.
     */
    public PointerTracker() {
        // Calling reset here sets the pointer IDs to -1 instead of the array default of 0. An ID
        // of 0 would match a real pointer in findPointerIndex.
        reset();
    }

    /**
     * Create a new {@link PointerTracker} (convenience).
     *
     * @return The created pointer tracker.
     */
    public static PointerTracker create() {
        return new PointerTracker();
    }

    /**
     * Set the listener for this pointer tracker.
     *
     * @param listener The listener to set.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reset the pointer tracker.
     */
    public void reset() {
        // Only the ID slots are cleared. The position arrays and lastPointerCount keep their old
        // values, so a slot counts as unused only when its ID is -1.
        isInProgress = false;
        pointerCount = 0;
        for (int i = 0; i < 2; i++) {
            pointerIds[i] = -1;
        }
    }

    /**
     * Internal method used to determine if a gesture should start or not.
     *
     * @return True if the gesture should start, false otherwise.
     */
    protected boolean shouldStartGesture() {
        // Subclasses can override this to hold back a gesture. Returning true starts one whenever
        // at least one pointer is tracked.
        return true;
    }

    /**
     * Begin a new gesture.
     */
    private void beginGesture() {
        // The guard makes repeated calls a no-op, so a listener gets at most one onGestureBegin
        // per gesture.
        if (!isInProgress) {
            if (listener != null) {
                listener.onGestureBegin(this);
            }

            isInProgress = true;
        }
    }

    /**
     * End a gesture.
     */
    private void endGesture() {
        if (isInProgress) {
            // The flag is cleared before notifying. A listener that calls restartGesture from
            // onGestureEnd therefore finds no gesture in progress, and nothing happens.
            isInProgress = false;
            if (listener != null) {
                listener.onGestureEnd(this);
            }
        }
    }

    /**
     * Map a tracked pointer slot to a pointer index of the event. On
     * {@link MotionEvent#ACTION_UP} or {@link MotionEvent#ACTION_POINTER_UP} the pointer that is
     * being lifted is skipped, so slots at or after it take the following pointer.
     *
     * @param event     The event.
     * @param slot      The tracked pointer slot.
     *
     * @return The pointer index, or -1 if no pointer is available for the slot.
     */
    private int getValidPointerIndex(MotionEvent event, int slot) {
        final int pointerCount = event.getPointerCount();
        final int action = event.getActionMasked();
        final int actionIndex = event.getActionIndex();

        // If we are performing a pointer up, 'hide' the pointer from the result since we will
        // ignore anyway.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) &&
                (slot >= actionIndex)) {
            // Slots below actionIndex keep their index. For example, with two pointers and the one
            // at index 0 lifting, slot 0 maps to index 1. Slot 1 maps to 2, which is past the
            // count, so it gets -1.
            slot++;
        }

        // No pointer left for this slot
        if (slot >= pointerCount) {
            return -1;
        }

        // Return the pointer index
        return slot;
    }

    /**
     * Count the pointers of the event, leaving out the pointer that is being lifted on a
     * {@link MotionEvent#ACTION_UP} or {@link MotionEvent#ACTION_POINTER_UP}.
     *
     * @param event The event.
     *
     * @return The number of pointers that are considered 'valid' for the given event.
     */
    private static int countActivePointers(MotionEvent event) {
        final int pointerCount = event.getPointerCount();
        final int action = event.getActionMasked();

        // If we are performing a pointer up, don't count the lifted pointer.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // ACTION_UP carries a single pointer, so the result is 0 there.
            return pointerCount - 1;
        }

        return pointerCount;
    }

    /**
     * Update the starting points with the current event stream.
     *
     * @param event The motion event to process.
     */
    private void updateStartPoints(MotionEvent event) {
        // Slots are filled in order and a slot gets -1 only after the pointers run out. Active
        // slots therefore always form a prefix, which averaging over pointerCount depends on.
        pointerCount = 0;

        for (int i = 0; i < 2; i++) {
            final int index = getValidPointerIndex(event, i);

            if (index == -1) {
                pointerIds[i] = -1;
            } else {
                pointerIds[i] = event.getPointerId(index);
                // Start and current are set together, so every delta reads zero right after the
                // pointer set changes.
                currentX[i] = startX[i] = event.getX(index);
                currentY[i] = startY[i] = event.getY(index);
                pointerCount++;
            }
        }
    }

    /**
     * Update the currently tracked points with a new motion event stream.
     *
     * @param event The motion event to process.
     */
    private void updateCurrentPoints(MotionEvent event) {
        for (int i = 0; i < 2; i++) {
            // Pointers are looked up by ID because indices shift as other pointers go down or up.
            // A slot with no match, including an unused -1 slot, keeps its last position.
            final int index = event.findPointerIndex(pointerIds[i]);

            if (index == -1) {
                continue;
            }

            currentX[i] = event.getX(index);
            currentY[i] = event.getY(index);
        }
    }

    /**
     * Process a touch event.
     *
     * @param event The event to process.
     *
     * @return True if the event was processed, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // When the first pointer activates on the screen, or the last
            // pointer is released from the screen, we start a new gesture
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Any change in the number of pointers ends the gesture and starts a new one from
                // fresh start points. Ending first lets onGestureEnd listeners still read the old
                // positions.
                lastPointerCount = countActivePointers(event);
                endGesture();
                updateStartPoints(event);

                // After the final ACTION_UP no pointer remains, so no new gesture begins. Beyond
                // two pointers, only the first two indices are tracked.
                if (pointerCount > 0 && shouldStartGesture()) {
                    beginGesture();
                }

                break;

            // When a motion occurs on the active pointers, send out the update notification
            case MotionEvent.ACTION_MOVE:
                updateCurrentPoints(event);

                // A gesture that shouldStartGesture held back at a down event is offered again on
                // every move.
                if (!isInProgress && pointerCount > 0 && shouldStartGesture()) {
                    beginGesture();
                }

                if (isInProgress) {
                    if (listener != null) {
                        listener.onGestureUpdate(this);
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel drops every pointer and does not start a new gesture.
                lastPointerCount = 0;
                endGesture();
                reset();
                break;
        }

        // Every action reports handled, including ones not listed.
        return true;
    }

    /**
     * Restart the current gesture. Updates the starting points with their current points and
     * invalidates the current gesture.
     */
    public void restartGesture() {
        // This only acts mid-gesture. Listeners see an end and then a begin, and since start now
        // equals current, deltas read zero and scale reads 1.
        if (isInProgress) {
            endGesture();

            for (int i = 0; i < 2; i++) {
                startX[i] = currentX[i];
                startY[i] = currentY[i];
            }

            beginGesture();
        }
    }

    /**
     * @return The number of active pointers.
     */
    public int getPointerCount() {
        return pointerCount;
    }

    /**
     * @return The starting X positions of each pointer. Non active pointers do not matter.
     */
    public float[] getStartX() {
        // These getters return the live arrays themselves. Callers see later updates, and any
        // writes change the tracker's state.
        return startX;
    }

    /**
     * @return The starting Y positions of each pointer. Non active pointers do not matter.
     */
    public float[] getStartY() {
        return startY;
    }

    /**
     * @return The current X positions of each pointer. Non active pointers do not matter.
     */
    public float[] getCurrentX() {
        return currentX;
    }

    /**
     * @return The current Y positions of each pointer. Non active pointers do not matter.
     */
    public float[] getCurrentY() {
        return currentY;
    }
}
