package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse. The app reads the parsed object handed beside it
 * (null on error) and nothing from the response itself.
 */
public final class GraphResponse {
    GraphResponse() {
    }
}
