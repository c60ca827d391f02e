/*
 * Read-only Parse subclass for Sticker records, giving the name and the file name of the image
 * column, either of which is null when absent.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

@ParseClassName("Sticker")
public class ParseSticker extends ParseObject {

    public enum Columns {
        name, image
    }

    public String getName() {
        return has(Columns.name.name()) ? getString(Columns.name.name()) : null;
    }

    /**
     * Null when the image column is missing or does not hold a file; otherwise the name of the
     * stored ParseFile.
     */
    public String getImageName() {
        String imageName = null;
        if (has(Columns.image.name())) {
            ParseFile parseFile = getParseFile(Columns.image.name());
            if (parseFile != null) {
                imageName = parseFile.getName();
            }
        }
        return imageName;
    }
}
