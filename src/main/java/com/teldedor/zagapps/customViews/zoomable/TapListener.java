/*
 * The view's gesture detector calls these methods; the listener only reads the view's Zoomable and
 * asks the view to zoom.
 */
package com.teldedor.zagapps.customViews.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tap handling for a ZoomableDraweeView. A confirmed single tap is the view's click, which its own
 * touch handling would otherwise swallow; a double tap zooms in to the largest scale at the tapped
 * point, or back out when zoomed.
 */
public class TapListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView view;

    public TapListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Reports the tap as handled only when the view has a click listener.
        return view.performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        Zoomable zoomable = view.getZoomable();
        // Example: at scale 1 a double tap goes to 3; at 2, which is not the minimum, it returns
        // to 1.
        view.zoomTo(zoomable.isAtMinScale() ? zoomable.getMaxScale() : zoomable.getMinScale(), event.getX(), event.getY());
        return true;
    }
}
