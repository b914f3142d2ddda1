package com.evsavia.common;

/**
 * Presenter基础接口
 */
public interface BasePresenter {

    /**
     * 释放View的引用
     */
    void releaseView();
}
