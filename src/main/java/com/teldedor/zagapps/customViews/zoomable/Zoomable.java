package com.teldedor.zagapps.customViews.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * This is the contract between a zoomable view and the controller that turns touch input into a
 * viewport matrix. The view feeds touch events in and reads the resulting matrix back.
 */
public interface Zoomable {

    /**
     * Set the size of the area that the view will be displayed in (canvas)
     * @param viewBounds View bounds, relative to the canvas coordinate system
     */
    void setViewBounds(RectF viewBounds);

    /**
     * Set the size of the content (i.e. imageBitmap) that will be displayed
     * @param contentBounds Content bounds, relative to the canvas coordinate system
     */
    void setContentBounds(RectF contentBounds);

    /**
     * @return Return bitmapScale at which bitmap does not exceed view size yet
     */
    float getScale();

    /**
     * Whether the current bitmapScale is at minimum
     */
    boolean isAtMinScale();

    /**
     * Enable zoom functionality.
     * @param enabled True to enable zoom, false to disable it
     */
    void setEnabled(boolean enabled);

    /**
     * @return Whether the zoomable controller is currently active.
     */
    boolean isEnabled();

    /**
     * Set interface to be notified when the zoom matrix has changed.
     *
     * @param listener The listener to be notified about changes.  May be null.
     *
     * @see MatrixChangeListener
     */
    public void setMatrixListener(Zoomable.MatrixChangeListener listener);

    /**
     * To be invoked from the view, when touch events happen
     *
     * @return true if the touch event was handled, false otherwise.
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     * Returns current update matrix
     */
    Matrix getMatrix();

    /**
     * @return Preferred image view width  in pixels
     */
    public int getViewWidth();

    /**
     * @return Preferred image view height  in pixels
     */
    public int getViewHeight();

    public int getImageWidth();

    public int getImageHeight();

    /**
     * The scale limits are whole numbers, unlike getScale, which returns a float.
     */
    public int getMinScale();

    public int getMaxScale();

    /**
     * A change listener, used so that the zoomable view can be informed about changes of the viewport matrix.
     * <p/>
     * <strong>Note:</strong> the matrix should <em>not</em> be modified by the listener.  The
     * matrix should be cloned before any modification to it takes place.
     */
    public static interface MatrixChangeListener {
        /**
         * Invoked whenever the zoom matrix has changed.
         *
         * @param matrix The zoomable view's new viewport matrix.
         */
        public void onMatrixChanged(Matrix matrix);
    }
}
