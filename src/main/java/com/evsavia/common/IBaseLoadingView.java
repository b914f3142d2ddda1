/*
 * Contract for a view that shows a loading hint and hides it.
 */
package com.evsavia.common;

/**
 * 带加载框的View
 */
public interface IBaseLoadingView extends BaseView {

    void showLoading(String hint);

    void hideLoading();
}
