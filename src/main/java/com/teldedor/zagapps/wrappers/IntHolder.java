/*
 * The same shape as CountHolder, but a separate type, so that chat counts reach only their own
 * subscribers.
 */
package com.teldedor.zagapps.wrappers;

/**
 * Badge count of chat pushes, posted on EventBus; non-zero shows the dot.
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
