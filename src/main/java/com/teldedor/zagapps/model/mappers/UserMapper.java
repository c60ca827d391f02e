/*
 * Converts Parse users into User objects, copying profile fields, counts and the following and
 * verified flags. The other mappers use it for every user reference and depend on it returning
 * null for null input.
 */
package com.teldedor.zagapps.model.mappers;

import android.util.Log;

import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.ArrayList;
import java.util.List;

public class UserMapper {

    /**
     * Null users inside the list become null entries; they are not skipped.
     */
    public static List<User> map(List<ExtendedParseUser> parseUsers) {
        List<User> users = new ArrayList<>();
        for (ExtendedParseUser pu : parseUsers) {
            users.add(map(pu));
        }
        return users;
    }

    public static User map(ExtendedParseUser pu) {
        User u = null;
        // The User exists before its fields are read, so an IllegalStateException from any getter
        // is logged and a partly filled User is returned, with the fields after the failing one
        // left at their defaults.
        try {
            if (pu != null ) {
                u = new User();
                u.setObjectId(pu.getObjectId());
                u.setUsername(pu.getUsername());
                u.setEmail(pu.getEmail());
                u.setFullName(pu.getFullName());
                u.setGender(pu.getGender());
                u.setImgName(pu.getPictureName());
                u.setFollowingCount(pu.getFollowingCount());
                u.setFollowersCount(pu.getFollowersCount());
                u.setTopicsCount(pu.getTopicsCount());
                u.setFollowing(pu.getFollowing());
                u.setVerified(pu.isVerified());
            }
        } catch (IllegalStateException exception) {
            Log.e("UserMapper", exception.getMessage());
        }

        return u;
    }

}
