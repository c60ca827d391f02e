/*
 * Wires each of the settings screen's ten buttons to its click handler and can later detach them
 * all. The constructor finds every button by id, stores it in its own field and sets a debounced
 * listener that calls the matching activity method. No activity fields are assigned. unbind clears
 * the target and removes each listener, and it may run only once.
 */
package com.teldedor.zagapps.activities.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
  /**
   * Non-null from construction until unbind; its null state is what blocks a second unbind.
   */
  private SettingsActivity target;
  
  /**
   * Each button field exists only so unbind can reach the view again to take its listener off.
   */
  private View backBtnView;
  private View editProfileBtnView;
  private View changePasswordBtnView;
  private View findFriendsBtnView;
  private View shareBtnView;
  private View aboutBtnView;
  private View feedbackBtnView;
  private View problemBtnView;
  private View logOutBtnView;
  private View notificationsBtnView;
  
  /**
   * target is final so the anonymous listeners can capture the parameter; they keep calling the
   * activity through that capture no matter what happens to the field.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source)
  {
    this.target = target;
    
    // One local is reused for every lookup, and each result is copied to its own field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView throws when the id is not in source, and the quoted text names the handler
    // method in the error, so all ten buttons must be present in the layout.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backImgBtnOnClick'");
    backBtnView = view;
    // The debounced listener ignores clicks that arrive before the previous click's re-enable has
    // run on the main thread, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.backImgBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editProfileBtn, "method 'editProfileBtnOnClick'");
    editProfileBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.editProfileBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordBtn, "method 'changePasswordBtnOnClick'");
    changePasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.changePasswordBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.findFriendsBtn, "method 'findFriendsBtnOnClick'");
    findFriendsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.findFriendsBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'shareBtnOnClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.shareBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutBtn, "method 'aboutBtnOnClick'");
    aboutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.aboutBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackBtn, "method 'feedbackBtnOnClick'");
    feedbackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.feedbackBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.problemBtn, "method 'problemBtnOnClick'");
    problemBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.problemBtnOnClick();
      }
    });
    // Debounced like the other buttons, so a double tap calls logout once.
    view = Utils.findRequiredView(source, R.id.logOutBtn, "method 'logoutOnClick'");
    logOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.logoutOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationsBtn, "method 'notificationsOnClick'");
    notificationsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.notificationsOnClick();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // Reads the field directly instead of taking a local copy, which works because nothing after
    // the null check needs target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    
    // Only the listeners need clearing; this class bound no activity fields that would need to be
    // set to null.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    editProfileBtnView.setOnClickListener(null);
    editProfileBtnView = null;
    changePasswordBtnView.setOnClickListener(null);
    changePasswordBtnView = null;
    findFriendsBtnView.setOnClickListener(null);
    findFriendsBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    aboutBtnView.setOnClickListener(null);
    aboutBtnView = null;
    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;
    problemBtnView.setOnClickListener(null);
    problemBtnView = null;
    logOutBtnView.setOnClickListener(null);
    logOutBtnView = null;
    notificationsBtnView.setOnClickListener(null);
    notificationsBtnView = null;
  }
}
