package com.teldedor.zagapps.fragments.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.NotificationAndActivityFragment;
import com.teldedor.zagapps.views.SaveView;

/**
 * Container that adds its NotificationAndActivityFragment only once its tab is selected, tagged
 * with the fragment's simple class name.
 */
public class NotificationsContainerFragment extends Fragment implements SaveView {

    public static NotificationsContainerFragment newInstance() {
        return new NotificationsContainerFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_container_notifications,
                container,
                false);
        return view;
    }


    @Override
    public void onTabReselected() {
        NotificationAndActivityFragment activityFragment = (NotificationAndActivityFragment)
                getChildFragmentManager().findFragmentByTag(NotificationAndActivityFragment.class.getSimpleName());
        // Refreshes only when this container and the child are both attached; otherwise the tap
        // is ignored.
        if (getActivity() != null && activityFragment != null && isAdded() && activityFragment.isAdded()) {
            activityFragment.refreshCurrentTab();
        }
    }

    @Override
    public void onTabSelected() {
        NotificationAndActivityFragment activityFragment = (NotificationAndActivityFragment)
                getChildFragmentManager().findFragmentByTag(NotificationAndActivityFragment.class.getSimpleName());
        // Adds the child only if it is absent or detached, so repeated selections do not
        // stack instances. Reusing the tag keeps the lookups above working.
        if (activityFragment == null || !activityFragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerNotifications, NotificationAndActivityFragment.newInstance(),
                            NotificationAndActivityFragment.class.getSimpleName())
                    .commit();
        }
    }
}
