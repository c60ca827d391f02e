/*
 * Collects a two-option question whose options are pictures with short captions. fillQuestion
 * first runs validateInputs, which needs an image in both picker views, and only then writes two
 * Option entries, numbered 1 and 2. Each entry is built from its caption and the file path
 * resolved from its image Uri. The caption fields are capped in onViewCreated, before the user
 * types.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.ItemOptionPictureNewQuestion;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionsPictureFragment extends QuestionFormCallback {

    @BindView(R.id.optionOne)
    ItemOptionPictureNewQuestion optionOne;

    @BindView(R.id.optionTwo)
    ItemOptionPictureNewQuestion optionTwo;

    @BindView(R.id.optionOneDescEdit)
    HumEditText optionOneDescEdit;

    @BindView(R.id.optionTwoDescEdit)
    HumEditText optionTwoDescEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragent_options_picture, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFilters();
    }

    @Override
    public void fillQuestion(ParseQuestion question) {
        // When validation fails the question is left as it was; the user only sees the toast from
        // validateInputs.
        if (validateInputs()) {
            List<Option> list = new ArrayList<>();
            list.add(new Option(
                    1,
                    optionOneDescEdit.getText().toString(),
                    UriUtils.getPath(getContext(), optionOne.getImageUri())));
            list.add(new Option(
                    2,
                    optionTwoDescEdit.getText().toString(),
                    UriUtils.getPath(getContext(), optionTwo.getImageUri())));
            question.setOptions(list);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupFilters() {
        // LengthFilter(21) stops input at 21 characters per caption, so a pasted longer text is
        // cut to its first 21.
        optionOneDescEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
        optionTwoDescEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
    }

    @Override
    public boolean validateInputs() {
        // The first picture is checked before the second, so with both missing only one toast is
        // shown.
        if (optionOne.getImageUri() == null) {
            Toast.makeText(getContext(), "Provide at least two pictures!", Toast.LENGTH_LONG).show();
        } else if (optionTwo.getImageUri() == null) {
            Toast.makeText(getContext(), "Provide at least two pictures!", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onUrlEntered(String url) {

    }

}
