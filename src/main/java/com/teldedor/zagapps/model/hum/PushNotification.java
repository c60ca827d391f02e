/*
 * Plain holder for a push message's text, sender, recipient, question and chat ids.
 */
package com.teldedor.zagapps.model.hum;

public class PushNotification {
    public String alert;
    public String title;
    public String toUserId;
    public String fromUserId;
    public String fromUserName;
    public String questionId;
    public int type;
    public String chatId;

}
