/*
 * Touch events reach onTouchEvent, where a tap detector and ZoomableController both see them. The
 * controller turns pinches and drags into its matrix and calls onMatrixChanged, and onDraw applies
 * that matrix before Fresco draws. The controller needs the view's padded bounds and the image's
 * actual bounds, which are refreshed on every layout and when a final image arrives. setController
 * disables the controller, which resets the matrix, and the controller listener enables it again
 * once the new picture is set.
 */
package com.teldedor.zagapps.customViews.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * A Fresco DraweeView whose picture can be pinched to zoom, dragged while zoomed and double-tapped
 * (see TapListener). Touches go to a Zoomable, and the picture is drawn through its matrix. A new
 * controller resets the zoom, which comes back into play once its picture is shown. The picture
 * fits the view unless the layout sets another actualImageScaleType.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements Zoomable.MatrixChangeListener {

    private final ZoomableController zoomable = new ZoomableController();
    /**
     * Scratch rectangle reused by updateBounds for both the view bounds and the image bounds.
     */
    private final RectF bounds = new RectF();
    private GestureDetector tapDetector;
    /**
     * Kept so a detector made by setTapListener gets the same long press setting.
     */
    private boolean isLongpressEnabled = true;
    /**
     * Default false: while zoomed, parents cannot steal a drag.
     */
    private boolean allowTouchInterceptionWhileZoomed = false;

    private final ControllerListener<Object> controllerListener = new BaseControllerListener<Object>() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            // The actual image bounds are only known once the final image is set, so they are
            // measured again before zooming is turned on.
            updateBounds();
            zoomable.setEnabled(true);
        }
    };

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FIT_CENTER is the default; the inflater then applies the layout's attributes, which can
        // replace it.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setHierarchy(GenericDraweeHierarchyInflater.updateBuilder(builder, context, attrs).build());
        zoomable.setMatrixListener(this);
        // A do-nothing listener gives tapDetector a value, so setIsLongpressEnabled works before
        // any setTapListener call.
        setTapListener(new GestureDetector.SimpleOnGestureListener());
    }

    /**
     * When false, a zoomed picture keeps the touches from parents such as a ViewPager, so a drag
     * moves the picture instead of the page.
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        isLongpressEnabled = enabled;
        tapDetector.setIsLongpressEnabled(enabled);
    }

    /**
     * Taps, double taps and long presses go to this listener.
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // Replaces the detector and carries the stored long press setting over.
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(isLongpressEnabled);
    }

    public Zoomable getZoomable() {
        return zoomable;
    }

    /**
     * Zooms to the given scale (kept within the Zoomable's limits) around a point of the view.
     */
    public void zoomTo(float scale, float x, float y) {
        zoomable.zoomTo(scale, x, y);
    }

    @Override
    public void setController(DraweeController controller) {
        // The old controller loses the listener, so a late image from it cannot re-enable zooming
        // for the new one.
        if (getController() instanceof AbstractDraweeController) {
            ((AbstractDraweeController) getController()).removeControllerListener(controllerListener);
        }
        // Disabling resets the matrix, so the new picture starts unzoomed and cannot be zoomed
        // while it loads.
        zoomable.setEnabled(false);
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(controllerListener);
        }
        super.setController(controller);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size or padding may have changed, so both bounds are measured again.
        updateBounds();
    }

    private void updateBounds() {
        // The controller copies these values, so the same rectangle can then be filled with the
        // image bounds.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        zoomable.setViewBounds(bounds);
        getHierarchy().getActualImageBounds(bounds);
        zoomable.setContentBounds(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The matrix applies only between save and restore, so it affects only this view's own
        // drawing.
        canvas.concat(zoomable.getMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * The tap detector sees each event first, so a double tap's zoom is where the next pinch starts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = tapDetector.onTouchEvent(event);
        // True when the controller took the event, which happens only while it is enabled.
        if (zoomable.onTouchEvent(event)) {
            if (!allowTouchInterceptionWhileZoomed && !zoomable.isAtMinScale()) {
                // Asked again on each event the controller takes while zoomed in; at minimum scale
                // a parent such as a ViewPager may still take the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Otherwise a tap or the base view's handling decides.
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void onMatrixChanged(Matrix matrix) {
        // The matrix is read in onDraw, so a redraw is all a change needs.
        invalidate();
    }

    /**
     * Turns TransformGestureDetector gestures into a matrix: scaled between getMinScale() and
     * getMaxScale() around the pointers, and moved so the picture stays centred while it is smaller
     * than the view and otherwise leaves no gap at the view's edges.
     */
    private static class ZoomableController implements Zoomable, TransformGestureDetector.TransformListener {
        private final TransformGestureDetector detector = TransformGestureDetector.create();
        private final RectF viewBounds = new RectF();
        private final RectF contentBounds = new RectF();
        private final RectF shownBounds = new RectF();
        /**
         * Snapshot of activeMatrix taken at the start of a gesture.
         */
        private final Matrix previousMatrix = new Matrix();
        private final Matrix activeMatrix = new Matrix();
        private final float[] values = new float[9];
        private boolean enabled;
        private MatrixChangeListener listener;

        ZoomableController() {
            detector.setListener(this);
        }

        @Override
        public void setViewBounds(RectF viewBounds) {
            this.viewBounds.set(viewBounds);
        }

        @Override
        public void setContentBounds(RectF contentBounds) {
            this.contentBounds.set(contentBounds);
        }

        @Override
        public float getScale() {
            activeMatrix.getValues(values);
            // All scaling here is uniform, so the X scale stands for both axes.
            return values[Matrix.MSCALE_X];
        }

        @Override
        public boolean isAtMinScale() {
            // Allows for float rounding: a scale of 1.0005 still counts as the minimum.
            return getScale() <= getMinScale() + 0.001f;
        }

        /**
         * Disabling also resets the zoom.
         */
        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (!enabled) {
                detector.reset();
                activeMatrix.reset();
                notifyListener();
            }
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setMatrixListener(MatrixChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A disabled controller takes no events, so they fall through to the view's tap
            // handling.
            return enabled && detector.onTouchEvent(event);
        }

        @Override
        public Matrix getMatrix() {
            return activeMatrix;
        }

        @Override
        public int getViewWidth() {
            return (int) viewBounds.width();
        }

        @Override
        public int getViewHeight() {
            return (int) viewBounds.height();
        }

        @Override
        public int getImageWidth() {
            return (int) contentBounds.width();
        }

        @Override
        public int getImageHeight() {
            return (int) contentBounds.height();
        }

        @Override
        public int getMinScale() {
            return 1;
        }

        @Override
        public int getMaxScale() {
            return 3;
        }

        void zoomTo(float scale, float x, float y) {
            if (!enabled) {
                return;
            }
            // Example: at scale 1.5 a target of 3 gives factor 2, applied around (x, y) so that
            // point stays put.
            float factor = scale / getScale();
            activeMatrix.postScale(factor, factor, x, y);
            // limit then clamps the scale and moves the picture back within the edge rules.
            limit(x, y);
            notifyListener();
        }

        @Override
        public void onGestureBegin(TransformGestureDetector detector) {
            previousMatrix.set(activeMatrix);
        }

        /**
         * Each update starts again from the matrix at the gesture's start, so limiting never adds
         * up.
         */
        @Override
        public void onGestureUpdate(TransformGestureDetector detector) {
            activeMatrix.set(previousMatrix);
            // Scales by the gesture's total scale around where it began, then moves by how far the
            // focus has travelled.
            activeMatrix.postScale(detector.getScale(), detector.getScale(), detector.getStartFocusX(), detector.getStartFocusY());
            activeMatrix.postTranslate(detector.getFocusDeltaX(), detector.getFocusDeltaY());
            // The current focus is where any clamp of the scale is centred.
            limit(detector.getStartFocusX() + detector.getFocusDeltaX(), detector.getStartFocusY() + detector.getFocusDeltaY());
            notifyListener();
        }

        @Override
        public void onGestureEnd(TransformGestureDetector detector) {
        }

        private void limit(float focusX, float focusY) {
            float scale = getScale();
            // Example: a pinch to 3.6 is clamped to 3 by a further 3/3.6 scale around the focus;
            // 0.8 becomes 1.
            float limited = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
            if (limited != scale) {
                activeMatrix.postScale(limited / scale, limited / scale, focusX, focusY);
            }
            // shownBounds is where the image now lands in view coordinates.
            activeMatrix.mapRect(shownBounds, contentBounds);
            activeMatrix.postTranslate(
                    offset(shownBounds.left, shownBounds.right, viewBounds.left, viewBounds.right),
                    offset(shownBounds.top, shownBounds.bottom, viewBounds.top, viewBounds.bottom));
        }

        private static float offset(float start, float end, float limitStart, float limitEnd) {
            // Narrower than the view: centre it. Example: view 0 to 1000, picture 100 to 700,
            // offset (0 + 1000 - 100 - 700) / 2 = 100, giving 200 to 800.
            if (end - start < limitEnd - limitStart) {
                return (limitStart + limitEnd - start - end) / 2;
            }
            // Wider than the view: close a gap at the start edge. Example: a picture at 50 to 2050
            // in a 0 to 1000 view moves by -50.
            if (start > limitStart) {
                return limitStart - start;
            }
            // Or close a gap at the end edge.
            if (end < limitEnd) {
                return limitEnd - end;
            }
            return 0;
        }

        private void notifyListener() {
            if (listener != null) {
                listener.onMatrixChanged(activeMatrix);
            }
        }
    }
}
