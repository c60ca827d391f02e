/*
 * Turns Parse comment records into Comment objects, copying text, timestamp and objectId and
 * handing the question and author to QuestionMapper and UserMapper; the list overload maps each
 * element in order.
 */
package com.teldedor.zagapps.model.mappers;

import com.teldedor.zagapps.model.hum.Comment;
import com.teldedor.zagapps.model.parse.ParseComment;

import java.util.ArrayList;
import java.util.List;

public class CommentMapper {


    public static List<Comment> map(List<ParseComment> cs) {
        List<Comment> comments = new ArrayList<>();

        for (ParseComment c : cs) {
            comments.add(map(c));
        }

        return comments;
    }

    public static Comment map(ParseComment c) {
        Comment comment = new Comment();

        // The question column must be present because QuestionMapper.map reads its argument
        // directly.
        comment.setQuestion(QuestionMapper.map(c.getQuestion()));
        comment.setUser(UserMapper.map(c.getUser()));
        comment.setComment(c.getComment());
        comment.setCreatedAt(c.getCreatedAt());
        comment.setObjectId(c.getObjectId());

        return comment;
    }
}
