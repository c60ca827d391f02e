/*
 * The user is fixed at construction and has no setter, so every subscriber gets the object the
 * poster built.
 */
package com.teldedor.zagapps.wrappers;

import com.teldedor.zagapps.model.hum.User;

/**
 * A refreshed user (follow state, counters, picture, name), posted on EventBus so every screen
 * showing that user updates.
 */
public class UserWrapper {
    private final User user;

    public UserWrapper(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
