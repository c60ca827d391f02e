/*
 * Hosts the profile tab and adds its ProfileFragment lazily: the first onTabSelected commits a
 * replace into containerProfile and records it in loaded, and later selections do nothing.
 * onTabReselected then reads the first child from the child fragment manager and asks it to
 * refresh its current tab when both fragments are attached.
 */
package com.teldedor.zagapps.fragments.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.profile.ProfileFragment;
import com.teldedor.zagapps.views.SaveView;

public class ProfileContainerFragment extends Fragment implements SaveView {

    private ProfileFragment profileFragment;
    /**
     * 0 until the ProfileFragment has been added, then 1; it is never reset, so a second selection
     * keeps the existing child.
     */
    private volatile int loaded = 0;

    public static ProfileContainerFragment newInstance() {
        return new ProfileContainerFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_container_profile,
                container,
                false);
        return view;
    }


    @Override
    public void onTabReselected() {
        if (isAdded()) {
            // Expects the ProfileFragment added in onTabSelected to be the first child fragment.
            ProfileFragment profileFragment = ((ProfileFragment) getChildFragmentManager().getFragments().get(0));
            if (profileFragment.isAdded()) {
                profileFragment.refreshCurrentTab();
            }
        }
    }

    @Override
    public void onTabSelected() {
        // Checking loaded first keeps repeated selections from committing a new ProfileFragment
        // that would replace the existing one.
        if (loaded == 0) {
            profileFragment = ProfileFragment.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.containerProfile, profileFragment)
                    .commit();
            // Set right after commit rather than when the transaction finishes, so a second call
            // arriving before then still skips the add.
            loaded = 1;
        }
    }
}
