/*
 * Splits text into tokens that each start at a '#' or '@', so a MultiAutoCompleteTextView suggests
 * for the tag or mention at the cursor.
 */
package com.teldedor.zagapps.util;

import android.widget.MultiAutoCompleteTextView;

public class HashtagTokenizer implements MultiAutoCompleteTextView.Tokenizer {
	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int position = cursor;
		
		// Walks back to just after the nearest '#' or '@'; the step below then takes in that
		// symbol. With no symbol before the cursor, the token starts at 0.
		while (position > 0 && text.charAt(position - 1) != '@' && text.charAt(position - 1) != '#') {
			position--;
		}
		
		if (position > 0) {
			position--;
		}
		
		return position;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int position = cursor;
		int len = text.length();
		
		while (position < len) {
			
			// A token ends only at the next symbol or at the end of the text; spaces do not end
			// it.
			if (text.charAt(position) == '#' || text.charAt(position) == '@') {
				return position;
			} else {
				position++;
			}
			
		}
		
		return len;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		// A completed token gets no separator appended.
		return text.toString();
	}
}
