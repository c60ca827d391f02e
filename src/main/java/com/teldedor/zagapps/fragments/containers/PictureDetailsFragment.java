/*
 * Shows one image from a Uri in a zoomable view. The Uri travels in the fragment arguments from
 * newInstance to onCreateView, which binds the view, sets its zoom and touch options and attaches
 * a Fresco controller for that Uri. A confirmed single tap builds another controller for the same
 * Uri. The binding made in onCreateView is released in onDestroyView, so the two must stay paired.
 */
package com.teldedor.zagapps.fragments.containers;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.zoomable.TapListener;
import com.teldedor.zagapps.customViews.zoomable.ZoomableDraweeView;

public class PictureDetailsFragment extends Fragment {

    private Unbinder unbinder;

    public static PictureDetailsFragment newInstance(Uri uri) {
        PictureDetailsFragment fragment = new PictureDetailsFragment();
        // The Uri goes in the arguments, which outlive a recreated fragment; onCreateView reads it
        // to build both controllers.
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.picture)
    ZoomableDraweeView zoomableDraweeView;

    private Uri uri;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_picture_details, container, false);

        // The returned Unbinder is kept because onDestroyView calls unbind on it, so it must be
        // set before the view can be destroyed.
        unbinder = ButterKnife.bind(this, view);
        uri = getArguments().getParcelable("uri");

        zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(true);
        zoomableDraweeView.setIsLongpressEnabled(false);
        zoomableDraweeView.setTapListener(new TapListener(zoomableDraweeView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Replaces the view's controller with a new one for the same Uri, then hands the
                // event on to TapListener's own handling and returns its result.
                zoomableDraweeView.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .build());
                return super.onSingleTapConfirmed(event);
            }
        });

        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .build();

        zoomableDraweeView.setController(draweeController);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

}
