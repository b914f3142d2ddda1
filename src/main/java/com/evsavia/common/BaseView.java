package com.evsavia.common;

/**
 * 视图层标记接口
 */
public interface BaseView {
}
