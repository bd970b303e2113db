/*
 * A page of a multi-page dialog reports through canScroll whether it may move on.
 */
package com.jalsara.yezhu.view;

/**
 * 多页对话框里的一页：能否进入下一页（或确认）
 */
public interface ICanScrollToNext {
    boolean canScroll();
}
