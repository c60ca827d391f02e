/*
 * Autocomplete field for writing text with hashtags and mentions. After every edit a watcher turns
 * # and @ matches into links and reports the word being typed to the hashtag or mention listener.
 * It also refreshes the counter set by setMaxLength. setMaxLength installs a filter that sends
 * inserted text beginning with http to the URL listener and cuts other input to the cap.
 * getHashTags and getMentions linkify a copy of the text in a throwaway TextView and read the tags
 * or user names back out of the link URLs.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class HumMultiAutoCompleteEditText extends AppCompatMultiAutoCompleteTextView {

    /**
     * Zero until setMaxLength runs; the watcher treats zero as the signal to skip the counter,
     * since counterView is still null then.
     */
    private int maxChars;
    private TextView counterView;
    private OnHashTagTextChangedListener hashTagListener;
    private OnMentionTextChangedListener mentionListener;
    private OnPastUrlListener pastUrlListener;

    public HumMultiAutoCompleteEditText(Context context) {
        super(context);
        setFont(2);
        setup();
    }

    public HumMultiAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(2);
        setup();
    }

    public HumMultiAutoCompleteEditText(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(2);
        setup();
    }

    private void setup() {
        setHintTextColor(ContextCompat.getColor(getContext(), R.color.hint));
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Links are added to the live Editable, so the spans stay in the field's own text
                // as the user types.
                Linkify.addLinks(editable, AppUtils.hashtagPattern, "exampleapp://app.example/tag/", null,
                        AppUtils.linkTransformFilter);
                Linkify.addLinks(editable, AppUtils.mentionPattern, "exampleapp://app.example/user/", null,
                        AppUtils.linkTransformFilter);
                dispatchLastWordChanged();
                if (maxChars != 0) {
                    int length = editable.toString().length();
                    // Example: with a cap of 140 and 12 characters entered, the counter shows 128.
                    counterView.setText(String.valueOf(maxChars - length));
                }
            }
        });
    }

    public void setMaxLength(final int maxLength, TextView counterView) {
        this.maxChars = maxLength;
        this.counterView = counterView;
        // The counter starts at the full cap, without subtracting any text already present.
        counterView.setText(String.valueOf(maxLength));
        setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Any inserted chunk starting with http, such as a pasted link, is dropped and
                // never reaches the text. When a listener is set, focus is cleared first and the
                // listener receives the chunk.
                if (source.toString().startsWith("http")) {
                    if (pastUrlListener != null) {
                        clearFocus();
                        pastUrlListener.onPastUrl(source.toString());
                    }
                    return "";
                }
                // keep is the room left after the replaced range is removed. Example: with cap 10,
                // dest of 8 chars and "xyz" inserted with nothing selected, keep is 2, so "xy" is
                // returned.
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                } else if (keep >= end - start) {
                    return null; // keep original
                } else {
                    // Adding start turns keep into an end index into source. If the cut would end
                    // on a high surrogate, keep steps back one so half a pair never enters the
                    // text; if that leaves nothing, the insert is dropped.
                    keep += start;
                    // do not split surrogate pair
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        }});
    }

    public void setFont(int style) {
        // Unlike setFont in the edit text and text view classes, this one leaves line spacing
        // unchanged.
        Typeface font = FontManager.getTypeface(style);
        if (font != null) {
            setTypeface(font);
        }
    }

    public ArrayList<String> getHashTags() {
        // A separate TextView is linkified so the spans on the field's own text are left
        // untouched.
        TextView textView = new TextView(getContext());
        textView.setText(getText().toString());
        Linkify.addLinks(textView, AppUtils.hashtagPattern, "exampleapp://app.example/tag/", null,
                AppUtils.linkTransformFilter);
        ArrayList<String> hashTags = new ArrayList<String>();
        URLSpan[] spans = textView.getUrls();
        if (spans != null) {
            for (URLSpan span : spans) {
                Uri uri = Uri.parse(span.getURL());
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() > 0
                        && pathSegments.get(0).equals("tag")
                        && uri.getLastPathSegment().equals("tag")
                        && uri.getFragment() != null) {
                    String hashTag = "#" + uri.getFragment();
                    // Repeats are skipped and first-seen order is kept; a bare # with an empty
                    // fragment is dropped by the length check.
                    if (!hashTags.contains(hashTag)) {
                        if (hashTag.length() > 1) {
                            hashTags.add(hashTag);
                        }
                    }
                }
            }
        }
        return hashTags;
    }

    public ArrayList<String> getMentions() {
        TextView textView = new TextView(getContext());
        textView.setText(getText().toString());
        Linkify.addLinks(textView, AppUtils.mentionPattern, "exampleapp://app.example/user/", null,
                AppUtils.linkTransformFilter);
        ArrayList<String> mentions = new ArrayList<String>();
        URLSpan[] spans = textView.getUrls();
        if (spans != null) {
            for (URLSpan span : spans) {
                Uri uri = Uri.parse(span.getURL());
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && pathSegments.size() > 1
                        && pathSegments.get(0).equals("user")) {
                    String mention = pathSegments.get(1);
                    if (!mentions.contains(mention)) {
                        if (mention.length() > 1) {
                            mentions.add(mention);
                        }
                    }
                }
            }
        }
        return mentions;
    }

    private void dispatchLastWordChanged() {
        String text = getText().toString();
        // Runs only while the last character isn't a space, so a word counts as being typed until
        // a space ends it. Example: "hi #an" sends "#an" to the hashtag listener, while "hi #an "
        // sends nothing.
        if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
            String[] words = text.split(" ");
            if (words.length > 0) {
                String word = words[words.length - 1];
                // A word needs at least one character after # or @ to be reported.
                if (word.startsWith("#") && word.length() > 1
                        && hashTagListener != null) {
                    hashTagListener.onHashTagTextChanged(word);
                }
                if (word.startsWith("@") && word.length() > 1
                        && mentionListener != null) {
                    mentionListener.onMentionTextChanged(word);
                }
            }
        }
    }

    public void setOnHashTagTextChangedListener(
            OnHashTagTextChangedListener hashTagListener) {
        this.hashTagListener = hashTagListener;
    }

    public void setOnMentionTextChangedListener(
            OnMentionTextChangedListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    public void setOnPastUrlListener(OnPastUrlListener pastUrlListener) {
        this.pastUrlListener = pastUrlListener;
    }

    public interface OnHashTagTextChangedListener {
        void onHashTagTextChanged(String hashTag);
    }

    public interface OnMentionTextChangedListener {
        void onMentionTextChanged(String mention);
    }

    /**
     * Receives the http chunk that the filter kept out of the field.
     */
    public interface OnPastUrlListener {
        void onPastUrl(String url);
    }
}
