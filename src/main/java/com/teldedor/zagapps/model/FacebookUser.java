/*
 * Holds basic user fields and a nested picture object whose innermost field is the image url.
 */
package com.teldedor.zagapps.model;

public class FacebookUser {
    public String id;
    public String name;
    public String email;
    public String gender;
    public Picture picture;

    public class Picture {
        public Data data;

        public class Data {
            public String url;
        }
    }

    /**
     * Returns null when picture, data or url is absent, instead of throwing.
     */
    public String getProfilePictureUrl() {
        return picture != null && picture.data != null && picture.data.url != null ?
                picture.data.url : null;
    }
}
