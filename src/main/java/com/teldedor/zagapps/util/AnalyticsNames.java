/*
 * Holds the event-name strings handed to analytics: screen names start with "screen_" and action
 * names with "action_". The fields are public static and not final, so any code can reassign them.
 */
package com.teldedor.zagapps.util;

public class AnalyticsNames {
    //SCREEN ANALYTICS

    public static String screenMain = "screen_main";
    /**
     * Each screen name keeps the "screen_" prefix because AppUtils.setScreenName drops its first
     * seven characters to get the name it reports, so "screen_chats" is reported as "chats".
     */
    public static String screenCreateQuestion = "screen_create_question";
    public static String screenDiscoverHums = "screen_discover_hums";
    public static String screenDiscoverPeople = "screen_discover_people";
    public static String screenDiscoverTopics = "screen_discover_topics";
    public static String screenNotifications = "screen_notifications";
    public static String screenActivity = "screen_activity";
    public static String screenChats = "screen_chats";
    public static String screenNewChat = "screen_new_chat";
    public static String screenSendQuestionInChat = "screen_send_question_in_chat";

    //ACTION ANALYTICS
    public static String actionNewChatCreated = "action_new_chat_created";
    /**
     * Action names have no prefix that any code strips; given to AppUtils.logEventWithUser, one is
     * used unchanged as the event name.
     */
    public static String actionSendQuestion = "action_send_question";
    public static String actionShareQuestion = "action_share_question";
    public static String actionQuestionCreated = "action_question_created";
}
