package com.evsavia.common;

/**
 * 数据层标记接口
 */
public interface BaseModel {
}
