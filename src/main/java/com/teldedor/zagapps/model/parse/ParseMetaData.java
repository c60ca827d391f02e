/*
 * Read-only accessors for the url, image, title and desc columns of MetaData records.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("MetaData")
public class ParseMetaData extends ParseObject {

    private enum Columns {
        url, image, title, desc
    }

    /**
     * Unlike the other model classes there is no has() check; getString itself returns null for a
     * missing or non-string value.
     */
    public String getTitle() {
        return getString(Columns.title.name());
    }

    public String getImageUrl() {
        return getString(Columns.image.name());
    }

    public String getUrl() {
        return getString(Columns.url.name());
    }

    public String getDescription() {
        return getString(Columns.desc.name());
    }
}
