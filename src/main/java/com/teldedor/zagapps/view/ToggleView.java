package com.teldedor.zagapps.view;

/**
 * Each setter shows whether pushes of one notification type are switched on.
 */
public interface ToggleView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void setGeneralEnabled(boolean enabled);

    void setFollowEnabled(boolean enabled);

    void setVoteOnQuestionEnabled(boolean enabled);

    void setCommentOnQuestionEnabled(boolean enabled);

    void setMentionOnQuestionEnabled(boolean enabled);

    void setMentionOnCommentEnabled(boolean enabled);

    void setNewMessageEnabled(boolean enabled);
}
