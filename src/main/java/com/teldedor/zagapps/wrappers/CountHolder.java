/*
 * A plain mutable carrier: subscribers read value directly, and nothing keeps it non-negative.
 */
package com.teldedor.zagapps.wrappers;

/**
 * Badge count of activity and notification pushes, posted on EventBus; non-zero shows the dot.
 */
public class CountHolder {
    public int value;

    public CountHolder(int value) {
        this.value = value;
    }
}
