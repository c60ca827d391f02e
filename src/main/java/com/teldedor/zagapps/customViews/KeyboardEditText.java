/*
 * Edit text that reports the keyboard opening and closing to a KeyboardListener and offers a clear
 * icon at its right edge. Gaining focus reports true; losing focus or releasing back reports
 * false. Back also makes the field non-focusable until the next touch down makes it focusable
 * again. onTextChanged shows the clear icon only while there is text, and the touch listener
 * empties the field when a release lands on that icon.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teldedor.zagapps.R;

public class KeyboardEditText extends HumEditText {

    /**
     * Loaded in setup and shown as the right compound drawable whenever the text is non-empty.
     */
    private Drawable clearIcon;
    private final int fontStyle = 2;

    public KeyboardEditText(Context context) {
        super(context);
        setup();
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private KeyboardListener keyboardListener;

    public interface KeyboardListener {
        public void onKeyboardStateChanged(KeyboardEditText view, boolean isFocus);
    }

    private void setup() {
        setHintTextColor(ContextCompat.getColor(getContext(), R.color.hint));
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_primary);
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With no listener set, nothing happens here, and that includes the keyboard hide
                // below.
                if (keyboardListener != null) {
                    if (hasFocus) {
                        keyboardListener.onKeyboardStateChanged(KeyboardEditText.this, true);
                    } else {
                        keyboardListener.onKeyboardStateChanged(KeyboardEditText.this, false);
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the soft keyboard tied to this view's window once focus leaves.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of the compound drawables is the right-hand one. A release that
                    // lands within its width of the right edge (both in this view's own
                    // coordinates) empties the text and consumes the event.
                    Drawable clearIcon = getCompoundDrawables()[2];
                    if (clearIcon != null && motionEvent.getX() >= (getWidth() - clearIcon.getBounds().width())) {
                        setText("");
                        // Consuming the release keeps it from reaching onTouchEvent and the edit
                        // text's own cursor handling.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(this, false);
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // The field becomes non-focusable so it drops focus after back; onTouchEvent makes
                // it focusable again on the next press.
                disableFocus();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void disableFocus() {
        setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // setFocusableInTouchMode(true) also makes the view focusable, which undoes
            // disableFocus so the tap can focus the field.
            setFocusableInTouchMode(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Every text change, including setText("") from the clear icon, checks the length again,
        // so the icon disappears once the field is empty.
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
