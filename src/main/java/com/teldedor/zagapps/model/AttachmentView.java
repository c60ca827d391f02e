/*
 * Pairs a media Uri with an int kind, where 1 marks a picture and 2 a video.
 */
package com.teldedor.zagapps.model;

import android.net.Uri;

public class AttachmentView {
    public int type;
    public Uri uri;

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    public AttachmentView(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }
}
