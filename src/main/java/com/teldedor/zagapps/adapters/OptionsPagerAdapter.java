/*
 * Pages between the text and picture option fragments of the new-question form. Both are created
 * once and kept as QuestionFormCallback, which getItem returns as a Fragment. Each has a urlValid
 * flag that marks it as chosen, and at most one flag is set at a time. Text entered elsewhere is
 * sent to every fragment through applyText.
 */
package com.teldedor.zagapps.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldedor.zagapps.fragments.newQuestion.OptionsPictureFragment;
import com.teldedor.zagapps.fragments.newQuestion.OptionsTextFragment;
import com.teldedor.zagapps.fragments.newQuestion.QuestionFormCallback;

import java.util.ArrayList;
import java.util.List;

public class OptionsPagerAdapter extends FragmentPagerAdapter{

    private List<QuestionFormCallback> fragments = new ArrayList<>();

    public OptionsPagerAdapter(FragmentManager fm) {
        super(fm);

        fragments.add(new OptionsTextFragment());
        fragments.add(new OptionsPictureFragment());
        // The text options page starts out as the chosen one.
        fragments.get(0).urlValid = true;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public QuestionFormCallback getOptionsFragment(int index){
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The text goes to both fragments, whichever one is chosen.
     */
    public void applyText(String text) {
        for(QuestionFormCallback fragment : fragments){
            fragment.onUrlEntered(text);
        }
    }

    /**
     * Sets urlValid only on the fragment at index and clears it on all others. For example, index
     * 1 gives text false and picture true, and an index outside 0..1 leaves both false.
     */
    public void selectFragment(int index){
        for(int i = 0; i < fragments.size(); i++){
            fragments.get(i).urlValid = (i == index);
        }
    }
}
