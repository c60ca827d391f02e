/*
 * Loads four typefaces from the app's assets and hands them out by an integer code: 1 bold, 2
 * book, 3 medium, 4 light. init must run before getTypeface, since the static fields stay null
 * until then. getTypeface and getFontFileName map codes the same way, and both fall back to book
 * for any other code.
 */
package com.teldedor.zagapps.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private static Typeface boldTypeface;
    private static Typeface bookTypeface;
    private static Typeface lightTypeface;
    private static Typeface mediumTypeface;

    // Font types: 1 = bold, 2 = book, 3 = medium, 4 = light
    public static void init(Context context) {
        // Each createFromAsset call reads its asset file; calling init again replaces all four
        // typefaces with new objects.
        boldTypeface = Typeface.createFromAsset(context.getAssets(), getFontFileName(1));
        bookTypeface = Typeface.createFromAsset(context.getAssets(), getFontFileName(2));
        lightTypeface = Typeface.createFromAsset(context.getAssets(), getFontFileName(4));
        mediumTypeface = Typeface.createFromAsset(context.getAssets(), getFontFileName(3));
    }

    /**
     * Returns the stored object, so callers share one instance per weight; an unknown code such as
     * 0 or 5 gives the book typeface.
     */
    public static Typeface getTypeface(int fontType) {
        Typeface typeface;
        switch (fontType) {
            case 1:
                typeface = boldTypeface;
                break;
            case 2:
                typeface = bookTypeface;
                break;
            case 4:
                typeface = lightTypeface;
                break;
            case 3:
                typeface = mediumTypeface;
                break;
            default:
                typeface = bookTypeface;
                break;
        }
        return typeface;
    }

    /**
     * The names are paths relative to the root of the assets folder.
     */
    private static String getFontFileName(int fontType) {
        String fontFileName;
        switch (fontType) {
            case 1:
                fontFileName = "Gotham-Bold.otf";
                break;
            case 2:
                fontFileName = "Gotham-Book.otf";
                break;
            case 4:
                fontFileName = "Gotham-Light.otf";
                break;
            case 3:
                fontFileName = "Gotham-Medium.otf";
                break;
            default:
                fontFileName = "Gotham-Book.otf";
                break;
        }
        return fontFileName;
    }
}
