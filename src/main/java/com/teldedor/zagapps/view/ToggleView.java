package com.teldedor.zagapps.view;

/**
 * Each setter switches one feature of the screen on or off independently.
 */
public interface ToggleView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void setSearchEnabled(boolean isEnabled);

    void setFilterEnabled(boolean isEnabled);

    void setSortEnabled(boolean isEnabled);

    void setRefreshEnabled(boolean isEnabled);

    void setPaginationEnabled(boolean isEnabled);

    void setEditable(boolean isEditable);

    void setVisibleDetails(boolean isVisible);
}
