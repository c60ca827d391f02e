package com.teldedor.zagapps.view;

/**
 * Contract for a screen that only displays a single integer count.
 */
public interface CountView extends com.a.a.a.e {
    void showCount(int count);
}
