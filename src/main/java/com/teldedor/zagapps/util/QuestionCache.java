/*
 * Keeps one process-wide map of questions keyed by a long number. put replaces any question
 * already under the key, and get returns null for a missing key. Keys are unboxed, so a null key
 * throws NullPointerException.
 */
package com.teldedor.zagapps.util;

import android.util.LongSparseArray;

import com.teldedor.zagapps.model.parse.ParseQuestion;

public class QuestionCache {

    public static LongSparseArray<ParseQuestion> questions = new LongSparseArray<>();

    public static void put(Long questionKey, ParseQuestion question) {
        questions.put(questionKey, question);
    }

    public static void remove(Long questionKey) {
        questions.remove(questionKey);
    }

    public static ParseQuestion get(Long questionKey) {
        return questions.get(questionKey);
    }
}
