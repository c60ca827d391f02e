/*
 * Text view that gets its typeface from FontManager by a numeric style and can show a verified
 * badge. From XML, the CustomFont attributes choose the style and whether extra line spacing is
 * used. Built in code, it uses style 2 with spacing.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.util.FontManager;

public class HumTextView extends AppCompatTextView {

    public HumTextView(Context context) {
        super(context);
        setFont(2);
    }

    public HumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readFontAttributes(context, attrs);
    }

    public HumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readFontAttributes(context, attrs);
    }

    private void readFontAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomFont);
        int fontStyle = typedArray.getInt(0, 2);
        // Index 1 turns the 1.3 line spacing multiplier on or off; it defaults to true, matching
        // setFont.
        boolean setLineSpacing = typedArray.getBoolean(1, true);
        setFontWithSpacing(fontStyle, setLineSpacing);
        typedArray.recycle();
    }

    public void setFont(int style) {
        Typeface font = FontManager.getTypeface(style);
        if (font != null) {
            setTypeface(font);
        }
        setLineSpacing(1f, 1.3f);
    }

    public void setFontWithSpacing(int style, boolean setLineSpacing) {
        Typeface font = FontManager.getTypeface(style);
        if (font != null) {
            setTypeface(font);
        }
        if (setLineSpacing) {
            setLineSpacing(1f, 1.3f);
        }
    }

    public void setVerified(boolean isVerified) {
        // Passing 0 as the right drawable removes the badge, and the other three sides are always
        // cleared.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, isVerified ? R.drawable.ic_verified_user : 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        // Gravity and padding are applied on both paths, so removing the badge keeps the vertical
        // centering.
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.two_dp));
    }
}
