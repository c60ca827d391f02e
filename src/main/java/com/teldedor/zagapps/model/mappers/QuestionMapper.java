/*
 * Converts Parse question records into Question objects, copying scalar columns and passing users,
 * location and sticker to their mappers. Besides setting sharedFrom, it builds a list of sharing
 * users: the logged-in user when the question is flagged shared, then the sharedFrom user unless
 * that user is the logged-in one.
 */
package com.teldedor.zagapps.model.mappers;

import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionMapper {

    public static List<Question> map(List<ParseQuestion> questions) {
        List<Question> qs = new ArrayList<>();

        for (ParseQuestion pq : questions) {
            qs.add(map(pq));
        }

        return qs;
    }

    public static Question map(ParseQuestion parseQuestion) {
        Question q = new Question();
        q.setObjectId(parseQuestion.getObjectId());
        q.setCreatedAt(parseQuestion.getCreatedAt());
        // Absent author, rival or sharedFrom columns map to null users, because UserMapper.map
        // returns null for null input.
        q.setAuthor(UserMapper.map(parseQuestion.getAuthor()));
        q.setQuestion(parseQuestion.getQuestion());
        q.setTotal(parseQuestion.getTotal());
        q.setCommentsCount(parseQuestion.getCommentsCount());
        q.setVoted(parseQuestion.isVoted());
        q.setType(parseQuestion.getType());
        q.setOptions(parseQuestion.getOptions());
        q.setTags(parseQuestion.getTags());
        q.setMentions(parseQuestion.getMentions());
        q.setAttachments(parseQuestion.getAttachments());
        q.setLocation(LocationMapper.map(parseQuestion.getLocation()));
        q.setLocationName(parseQuestion.getLocationName());
        q.setSticker(StickerMapper.map(parseQuestion.getSticker()));
        q.setRival(UserMapper.map(parseQuestion.getRival()));
        q.setSharedFrom(UserMapper.map(parseQuestion.getSharedFrom()));
        // For example, user A is logged in and views a question flagged shared whose sharedFrom is
        // user B: the sharers become A then B. If sharedFrom were A, the second branch is skipped
        // and A appears once.
        if (parseQuestion.isShared()) {
            q.addSharedFromUser(UserMapper.map(ExtendedParseUser.getCurrentUser()));
        }
        User user = UserMapper.map(parseQuestion.getSharedFrom());
        // This comparison needs a logged-in user whenever sharedFrom is set, since the mapped
        // current user is dereferenced to get its objectId.
        if (user != null && !user.getObjectId().equals(UserMapper.map(ExtendedParseUser.getCurrentUser()).getObjectId())) {
            q.addSharedFromUser(UserMapper.map(parseQuestion.getSharedFrom()));
        }
        q.setShared(parseQuestion.isShared());
        q.setSharesCount(parseQuestion.getSharesCount());
        q.setComments(parseQuestion.getComments());

        return q;
    }
}
