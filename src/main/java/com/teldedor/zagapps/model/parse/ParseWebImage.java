/*
 * Read-only view of a Parse "WebImage" object whose url and thumbnail getters return null when the
 * column is missing.
 */
package com.teldedor.zagapps.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("WebImage")
public class ParseWebImage extends ParseObject {

    /**
     * Plain Java field, not written with put, so it lives only in this instance.
     */
    public boolean isSelected;

    public String getUrl() {
        return has(Columns.url.name()) ? getString(Columns.url.name()) : null;
    }

    public String getThumbnail() {
        return has(Columns.thumbnail.name()) ? getString(Columns.thumbnail.name()) : null;
    }

    public static enum Columns {
        url, thumbnail
    }

}
