/*
 * Converts Parse activity records into UserActivity objects, copying the timestamp and type and
 * passing the question to QuestionMapper and both user references to UserMapper; the list overload
 * maps each element in order.
 */
package com.teldedor.zagapps.model.mappers;

import com.teldedor.zagapps.model.hum.UserActivity;
import com.teldedor.zagapps.model.parse.ParseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityMapper {


    /**
     * A null list throws NullPointerException; an empty list yields a new empty ArrayList.
     */
    public static List<UserActivity> map(List<ParseActivity> activities) {
        List<UserActivity> as = new ArrayList<>();
        for (ParseActivity a : activities) {
            as.add(map(a));
        }
        return as;
    }

    public static UserActivity map(ParseActivity parseActivity) {
        UserActivity a = new UserActivity();

        // QuestionMapper.map reads from its argument without a null check, so the activity must
        // carry a q column.
        a.setQuestion(QuestionMapper.map(parseActivity.getQuestion()));
        a.setCreatedAt(parseActivity.getCreatedAt());
        a.setUser(UserMapper.map(parseActivity.getUser()));
        a.setFrom(UserMapper.map(parseActivity.getFrom()));
        a.setType(parseActivity.getType());

        return a;
    }
}
