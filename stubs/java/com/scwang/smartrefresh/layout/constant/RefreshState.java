// Replaces SmartRefreshLayout 1.1 (RefreshState); a small stand-in: the states the stand-in layout passes through.
package com.scwang.smartrefresh.layout.constant;

/**
 * There are only three states here; SmartRefreshLayout's enum also has pull, release and finish
 * states.
 */
public enum RefreshState {
    None, Refreshing, Loading
}
