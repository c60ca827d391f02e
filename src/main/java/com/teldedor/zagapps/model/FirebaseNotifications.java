/*
 * Carries a notification's title, body, picture and type, where type is expected to match one of
 * the string constants in the nested TYPE class.
 */
package com.teldedor.zagapps.model;

public class FirebaseNotifications {

    public String title;
    public String body;
    public String type;
    public String picture;

    public class TYPE {
        public static final String GENERAL = "general";
        public static final String QUESTION_DETAILS = "question_details";
        public static final String USER_PROFILE = "user_profile";
        public static final String CREATE_QUESTION = "create_question";
        public static final String TRENDING = "trending";
    }
}
