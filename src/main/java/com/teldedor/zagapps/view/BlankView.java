package com.teldedor.zagapps.view;

/**
 * Declares no methods of its own; only the inherited contract applies.
 */
public interface BlankView extends com.a.a.a.e {
}
