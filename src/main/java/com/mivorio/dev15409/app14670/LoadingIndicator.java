/*
 * A callback that WebViewClientHandler drives: true when a page starts loading, false when it
 * finishes.
 */
package com.mivorio.dev15409.app14670;

/**
 * Implemented by each section to show or hide its refresh spinner while a page loads.
 */
public interface LoadingIndicator {
    void setLoading(boolean loading);
}
