/*
 * Wires the three TextView fields and four click handlers of AddPictureDialogFragment through
 * ButterKnife. Each view is looked up by id under the dialog's root and cast for its field. Its
 * clicks go through DebouncingOnClickListener, which drops rapid repeat clicks before calling the
 * fragment's handler. The views are also kept in this object's own fields, so unbind can remove
 * the listeners after the fragment's fields are nulled.
 */
package com.teldedor.zagapps.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class AddPictureDialogFragment_ViewBinding implements Unbinder {
    private AddPictureDialogFragment target;

    private View viewSearchWeb;
    private View viewTakePicture;
    private View viewPickPicture;
    private View viewCancel;

    public AddPictureDialogFragment_ViewBinding(final AddPictureDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.searchWeb, "field 'searchWeb' and method 'searchWebOnClick'");
        target.searchWeb = Utils.castView(view, R.id.searchWeb, "field 'searchWeb'", TextView.class);
        viewSearchWeb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchWebOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.takePicture, "field 'takePicture' and method 'takePictureOnClick'");
        target.takePicture = Utils.castView(view, R.id.takePicture, "field 'takePicture'", TextView.class);
        viewTakePicture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePictureOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pickPicture, "field 'pickExisting' and method 'chooseFromGalleryOnClick'");
        target.pickExisting = Utils.castView(view, R.id.pickPicture, "field 'pickExisting'", TextView.class);
        viewPickPicture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseFromGalleryOnClick();
            }
        });
        // The cancel button has no field on the fragment. Only its click handler is bound, and
        // this reference is kept so unbind can remove it.
        view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'cancelOnClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddPictureDialogFragment target = this.target;
        // unbind clears target on its first call, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchWeb = null;
        target.takePicture = null;
        target.pickExisting = null;

        // Removing the listeners means the views no longer hold the anonymous classes that refer
        // to the fragment.
        viewSearchWeb.setOnClickListener(null);
        viewSearchWeb = null;
        viewTakePicture.setOnClickListener(null);
        viewTakePicture = null;
        viewPickPicture.setOnClickListener(null);
        viewPickPicture = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
