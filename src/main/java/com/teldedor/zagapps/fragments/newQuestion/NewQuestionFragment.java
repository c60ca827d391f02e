package com.teldedor.zagapps.fragments.newQuestion;

import android.support.v4.b.u;

public class NewQuestionFragment extends u {
    /**
     * No arguments Bundle is set, so getArguments() returns null.
     */
    public static NewQuestionFragment newInstance(){
        return new NewQuestionFragment();
    }
}
