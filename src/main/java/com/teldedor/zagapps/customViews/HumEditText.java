/*
 * Edit text that gets its typeface from FontManager by a numeric style and also sets line spacing
 * and the hint color. The style comes from the CustomFont attribute when inflated from XML and is
 * fixed at 2 when built in code.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.util.FontManager;

public class HumEditText extends AppCompatEditText {
   
   public HumEditText(Context context) {
       super(context);
       setFont(2);
   }
   
   public HumEditText(Context context, AttributeSet attrs) {
       super(context, attrs);
       readFontAttributes(context, attrs);
   }
   
   public HumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       readFontAttributes(context, attrs);
   }
   
   private void readFontAttributes(Context context, AttributeSet attrs) {
       TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
       // Index 0 of CustomFont is the style; an absent attribute falls back to 2, matching the
       // code-only constructor.
       int fontStyle = typedArray.getInt(0, 2);
       setFont(fontStyle);
       typedArray.recycle();
   }
   
   public void setFont(int style) {
       Typeface font = FontManager.getTypeface(style);
       // A null typeface leaves the current one in place, while the spacing and hint color are
       // still applied.
       if (font != null) {
           setTypeface(font);
       }
       setLineSpacing(1f, 1.3f);
       setHintTextColor(ContextCompat.getColor(getContext(), R.color.hint));
   } 
}
