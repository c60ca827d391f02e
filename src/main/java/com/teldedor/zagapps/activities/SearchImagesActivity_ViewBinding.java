/*
 * Connects SearchImagesActivity's annotated fields and click methods to its layout. The
 * constructor finds each view by id, failing if one is missing, and casts it to the field's type.
 * It gives the clear, search and next buttons debounced listeners that call clearOnClick,
 * searchOnClick and nextOnClick. Those three views are also held here, so unbind can detach their
 * listeners after nulling the activity's six fields. unbind works only once.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;

public class SearchImagesActivity_ViewBinding implements Unbinder {
  private SearchImagesActivity target;

  /**
   * The three button views are both fields and click targets; these copies exist so unbind can
   * remove their listeners.
   */
  private View viewClearBtn;

  private View viewNextBtn;

  private View viewSearchBtn;

  public SearchImagesActivity_ViewBinding(final SearchImagesActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", HumEditText.class);
    // Looked up once and used twice: castView checks the type before the view is stored in the
    // field, while the untyped reference gets the listener.
    view = Utils.findRequiredView(source, R.id.clearBtn, "field 'clearBtn' and method 'clearOnClick'");
    target.clearBtn = Utils.castView(view, R.id.clearBtn, "field 'clearBtn'", AppCompatImageView.class);
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'searchOnClick'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", AppCompatImageView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextOnClick'");
    target
        .nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", AppCompatImageView.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextOnClick();
      }
    });
    // Progress bar and list are plain fields with no click binding.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchImagesActivity target = this.target;
    // A second call fails here because the first one nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.clearBtn = null;
    target.searchBtn = null;
    target.nextBtn = null;
    target.progressBar = null;
    target.recyclerView = null;

    // Removing the listeners drops their captured reference to the activity.
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
  }
}
