/*
 * Callbacks for a success path, a failure reason and progress message strings.
 */
package com.evsavia.doll.record;

public interface CompressListener {
    /**
     * 成功
     */
    void onExecSuccess(String path);

    /**
     * 失败
     */
    void onExecFail(String reason);

    /**
     * 进度
     */
    void onExecProgress(String message);
}
