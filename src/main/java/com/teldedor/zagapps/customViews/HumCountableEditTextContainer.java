/*
 * Wraps an inflated editText and countTextView on a shaped background, and keeps the counter
 * showing how many characters are still allowed. setup inflates item_countable_edit_text into this
 * layout and looks up both children. It then installs the length filter and a watcher. setMaxChars
 * later swaps the cap and refreshes the counter. The counter is maxChars minus the current length,
 * recomputed after every edit, and getText returns the trimmed content.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldedor.zagapps.R;

public class HumCountableEditTextContainer extends RelativeLayout {

    public HumTextView countTextView;
    public HumEditText editText;
    private String hint;
    /**
     * Default cap until setMaxChars is called; it feeds both the LengthFilter and the counter
     * arithmetic.
     */
    private int maxChars = 35;

    public HumCountableEditTextContainer(Context context) {
        super(context);
        setup();
    }

    public HumCountableEditTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public HumCountableEditTextContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * The hint is stored before setup runs because setup applies it only when non-empty; the other
     * constructors leave it null, so no hint is set.
     */
    public HumCountableEditTextContainer(Context context, String hint) {
        super(context);
        this.hint = hint;
        setup();
    }

    private void setup() {
        setBackgroundResource(R.drawable.shape_option_text_normal);
        View rootView = inflate(getContext(), R.layout.item_countable_edit_text, this);
        countTextView = (HumTextView) rootView.findViewById(R.id.countTxt);
        countTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.hint));
        editText = (HumEditText) rootView.findViewById(R.id.editText);
        setupTextWatcher();
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        updateMaxLength();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do here.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing to do here.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: with maxChars 35 and the text "hello", the counter reads 30.
                int length = editable.toString().length();
                countTextView.setText(String.valueOf(maxChars - length));
            }
        });
    }

    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
        updateMaxLength();
    }

    /**
     * Sets the counter to the room left by the text already present. Replacing the filter array
     * drops any other filters on editText, and the new cap applies only to later input.
     */
    private void updateMaxLength() {
        if (countTextView != null) {
            countTextView.setText(String.valueOf(maxChars - editText.getText().length()));
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
    }

    public String getText() {
        // Leading and trailing whitespace is stripped, so text made only of spaces comes back as
        // an empty string.
        return editText.getText().toString().trim();
    }

    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }
}
