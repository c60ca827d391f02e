/*
 * Builds NotificationModel objects from Parse notification records; the list overload maps each
 * element in order, and the single mapper copies scalar fields, maps users through UserMapper and
 * the question through QuestionMapper.
 */
package com.teldedor.zagapps.model.mappers;

import com.teldedor.zagapps.model.hum.NotificationModel;
import com.teldedor.zagapps.model.parse.ParseNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationMapper {

    public static List<NotificationModel> map(List<ParseNotification> ns) {
        List<NotificationModel> notifications = new ArrayList<>();
        for (ParseNotification n : ns) {
            notifications.add(map(n));
        }
        return notifications;
    }

    public static NotificationModel map(ParseNotification parseNotification) {
        NotificationModel notification = new NotificationModel();

        // A notification may have no question, and this guard is needed because QuestionMapper.map
        // does not accept null; without a question the field stays unset.
        if (parseNotification.getQuestion() != null) {
            notification.setQuestion(QuestionMapper.map(parseNotification.getQuestion()));
        }
        notification.setCreatedAt(parseNotification.getCreatedAt());
        notification.setUser(UserMapper.map(parseNotification.getUser()));
        notification.setFrom(UserMapper.map(parseNotification.getFrom()));
        notification.setType(parseNotification.getType());
        notification.setMessage(parseNotification.getMessage());
        // Only the chat's objectId is carried over, not the chat object; with no chat column
        // chatId is left unset.
        if (parseNotification.getChat() != null) {
            notification.setChatId(parseNotification.getChat().getObjectId());
        }
        return notification;
    }
}
