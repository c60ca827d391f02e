/*
 * Empty fragment with no layout or state, built by a static factory that just calls the
 * constructor.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.support.v4.app.Fragment;

public class NewQuestionFragment extends Fragment {
    public static NewQuestionFragment newInstance(){
        return new NewQuestionFragment();
    }
}
