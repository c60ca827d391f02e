/*
 * Reads and writes which push types this device has switched off. loadTypes turns the stored list
 * into the seven switch states. setTypeEnabled adds or removes one type code and saves the
 * installation in the background. getDisabledTypes rebuilds a fresh list from the installation on
 * every call.
 */
package com.teldedor.zagapps.presenters;

import android.content.Context;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.view.ToggleView;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Push settings per notification type (1 general, 2 follow, 3 vote on question, 4 comment on
 * question, 5 mention on question, 6 mention on comment, 7 new message). The types switched off are
 * kept on this device's installation as the int array "disabledTypes", which the backend reads
 * before sending a push.
 */
public class NotificationTypesPresenter extends MvpBasePresenter<ToggleView> {

    /**
     * The settings live on the installation, so the context is not kept.
     */
    public NotificationTypesPresenter(Context context) {
    }

    /**
     * Each setter maps to one type, in the order above.
     */
    public void loadTypes() {
        List<Integer> disabled = getDisabledTypes();
        ToggleView view = getView();
        if (view == null) {
            return;
        }
        view.setGeneralEnabled(!disabled.contains(1));
        view.setFollowEnabled(!disabled.contains(2));
        view.setVoteOnQuestionEnabled(!disabled.contains(3));
        view.setCommentOnQuestionEnabled(!disabled.contains(4));
        view.setMentionOnQuestionEnabled(!disabled.contains(5));
        view.setMentionOnCommentEnabled(!disabled.contains(6));
        view.setNewMessageEnabled(!disabled.contains(7));
    }

    /**
     * Saves only a real change, so loadTypes setting the switches writes nothing back.
     */
    public void setTypeEnabled(int type, boolean enabled) {
        List<Integer> disabled = getDisabledTypes();
        // The list changes only when its state disagrees with enabled: enabling type 3 while [3]
        // is stored proceeds, while disabling it again returns here.
        if (disabled.contains(type) != enabled) {
            return;
        }
        if (enabled) {
            // Integer.valueOf makes remove drop the value 3 rather than the element at index 3.
            disabled.remove(Integer.valueOf(type));
        } else {
            disabled.add(type);
            // Keeps the stored array ascending: adding 3 to [2, 5] saves [2, 3, 5].
            Collections.sort(disabled);
        }
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("disabledTypes", disabled);
        installation.saveInBackground();
    }

    private List<Integer> getDisabledTypes() {
        List<Integer> types = new ArrayList<>();
        // Null when nothing was ever saved, which gives an empty list and every type enabled.
        List<Object> stored = ParseInstallation.getCurrentInstallation().getList("disabledTypes");
        if (stored != null) {
            for (Object type : stored) {
                // Cast through Number, so whatever numeric type the stored values come back as
                // becomes an int.
                types.add(((Number) type).intValue());
            }
        }
        return types;
    }
}
