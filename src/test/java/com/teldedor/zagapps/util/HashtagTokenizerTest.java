/*
 * Checks where HashtagTokenizer puts token bounds for # and @ completion, given plain strings and
 * cursor offsets.
 */
package com.teldedor.zagapps.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The #topic and @user completion in the question and comment fields. */
public class HashtagTokenizerTest {

    private final HashtagTokenizer tokenizer = new HashtagTokenizer();

    /** A token starts at the nearest '#' or '@' before the cursor, symbol included, else at 0. */
    @Test
    public void tokenStartsAtItsSymbol() {
        // The '#' is at index 4 of "Tea #cof", so the token starts there, with the symbol kept.
        assertEquals(4, tokenizer.findTokenStart("Tea #cof", 8));
        assertEquals(12, tokenizer.findTokenStart("Tea #coffee @bo", 15));
        assertEquals(0, tokenizer.findTokenStart("Tea or coffee", 13));
    }

    /** A token runs to the next '#' or '@' (not to a space), or to the end; nothing is appended. */
    @Test
    public void tokenEndsAtTheNextSymbol() {
        // From offset 1 the next symbol is the '@' at 12, so the spaces before it stay inside the
        // token.
        assertEquals(12, tokenizer.findTokenEnd("#coffee and @bob", 1));
        // There is no symbol after offset 13, so the end is the string's length, 16.
        assertEquals(16, tokenizer.findTokenEnd("#coffee and @bob", 13));
        assertEquals("#coffee", tokenizer.terminateToken("#coffee").toString());
    }
}
