// Stand-in for OkGo's GetRequest: downloads the URL (with its query params) over OkHttp into the public
// Download folder, reporting progress and the result to the FileCallback on the main thread.
package com.lzy.okgo.request;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void execute(final FileCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            MAIN.post(() -> callback.onError(new Response<File>(null)));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        final HttpUrl target = builder.build();
        CLIENT.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(new Response<File>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    dir.mkdirs();
                    // The file takes the last URL path segment as its name, or "download" if that
                    // segment is empty, in the public Download folder, replacing any file of that
                    // name; this FileCallback offers no folder or name to choose.
                    String name = target.pathSegments().get(target.pathSize() - 1);
                    final File file = new File(dir, name.isEmpty() ? "download" : name);
                    long total = body.contentLength(), done = 0;
                    int percent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // Progress goes out only when Content-Length is positive, once per
                            // change of whole percent, so a download of unknown size reports none.
                            if (total > 0 && (int) (done * 100 / total) != percent) {
                                percent = (int) (done * 100 / total);
                                final Progress progress = new Progress();
                                progress.fraction = (float) done / total;
                                MAIN.post(() -> callback.downloadProgress(progress));
                            }
                        }
                    }
                    MAIN.post(() -> callback.onSuccess(new Response<>(file)));
                } catch (IOException e) {
                    MAIN.post(() -> callback.onError(new Response<File>(null)));
                }
            }
        });
    }
}
