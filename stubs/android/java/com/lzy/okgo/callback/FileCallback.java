// Stand-in for OkGo's FileCallback: receives a file download's progress and result on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {
    public abstract void onSuccess(Response<File> response);

    public void downloadProgress(Progress progress) {
    }

    public void onError(Response<File> response) {
    }
}
