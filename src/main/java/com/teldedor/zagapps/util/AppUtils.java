/*
 * Groups static helpers used across screens: runtime permission requests, patterns and input
 * filters for tags and mentions, soft-keyboard control, camera and gallery intents, image loading
 * through Fresco, and Firebase Analytics logging. The methods keep no state between calls; each
 * acts only on the arguments it is given.
 */
package com.teldedor.zagapps.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Asks only when the permission is not yet granted; the answer comes back to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode, int grayIconResId) {
        int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    permission
            }, requestCode);
        }
    }

    /**
     * Group 1 captures the tag without its '#', made of letters, digits, underscore and hyphen, so
     * "#fun_day!" gives "fun_day".
     */
    public static final Pattern hashtagPattern = Pattern.compile("#([A-Za-z0-9_-]+)");

    /**
     * Same character set as the hashtag pattern, with '@' as the leading symbol.
     */
    public static final Pattern mentionPattern = Pattern.compile("@([A-Za-z0-9_-]+)");

    /**
     * Makes Linkify use the whole matched text, including its leading '#' or '@', as the link
     * target instead of the url argument.
     */
    public static Linkify.TransformFilter linkTransformFilter = new Linkify.TransformFilter() {
        @Override
        public final String transformUrl(Matcher match, String url) {
            return match.group();
        }
    };

    /**
     * Returning "" drops the whole inserted chunk if any character in it is whitespace, so pasting
     * "a b" inserts nothing, while null keeps the input as typed.
     */
    public static InputFilter whitespaceFilter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Does nothing if the fragment or its view is null; the view's window token identifies which
     * window loses the keyboard.
     */
    public static void hideKeyboard(Fragment fragment) {
        if (fragment != null && fragment.getView() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // A window token comes from the focused view, so with no focus the method does nothing.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Context mContext) {
        if (mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // This toggles: it shows the keyboard if hidden and hides it if shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void startCameraCapture(Fragment fragment, Uri fileUri, int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full picture to fileUri; the result returns to the fragment's
        // onActivityResult with requestCode.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        fragment.startActivityForResult(cameraIntent, requestCode);
    }

    public static void startImagePick(Fragment fragment, int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // The picker starts only if some activity resolves the intent; otherwise nothing happens
        // and no result arrives.
        if (pickIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(pickIntent, requestCode);
        }
    }

    public static void loadImage(SimpleDraweeView image, String fileName, int size) {

        // size is a dimension resource id, turned into pixels and used as both sides of the resize
        // square that bounds the decoded image.
        final int imageSize = image.getContext().getResources().getDimensionPixelSize(size);

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("https://image-store.example/" + fileName))
                .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setImageRequest(request)
                .build();

        image.setController(controller);
    }

    public static void logEventWithUser(FirebaseAnalytics analytics, String eventName) {
        final Bundle params = new Bundle();
        // Needs a logged-in user, since the current user's username is read directly.
        params.putString("username", ExtendedParseUser.getCurrentUser().getUsername());
        analytics.logEvent(eventName, params);
    }

    public static void setScreenName(Activity activity, FirebaseAnalytics analytics, String eventName) {
        int screenIndex = 7; // account for "screen_"
        // Drops the first seven characters, so "screen_main" is reported as "main"; a name shorter
        // than seven characters throws StringIndexOutOfBoundsException.
        String screenName = eventName.substring(screenIndex, eventName.length());
        analytics.setCurrentScreen(activity, screenName, activity.getLocalClassName());
    }

    public static void setLastSeenProperty(FirebaseAnalytics analytics) {
        //set last seen date here
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        String currentYear = String.valueOf(calendar.get(Calendar.YEAR));
        String monthString = String.valueOf(currentMonth);
        String dayString = String.valueOf(currentDay);
        // Builds a six-digit yymmdd value from the last two digits of the year, then month and day
        // padded to two digits, so month 3 and day 5 become "03" and "05".
        analytics.setUserProperty("last_seen_on_app", new StringBuilder()
                .append(currentYear.substring(2, 4))
                .append(monthString.length() == 1 ? String.format(Locale.US, "%02d", currentMonth) : monthString)
                .append(dayString.length() == 1 ? String.format(Locale.US, "%02d", currentDay) : dayString)
                .toString());
    }
}
