/*
 * Abstract fragment base for question form pages, letting callers validate inputs, fill a
 * ParseQuestion and pass in an entered URL.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.support.v4.app.Fragment;

import com.teldedor.zagapps.model.parse.ParseQuestion;

public abstract class QuestionFormCallback extends Fragment {
    public boolean urlValid = false;
    public abstract boolean validateInputs();
    public abstract void fillQuestion(ParseQuestion question);
    public abstract void onUrlEntered(String url);
}
