// Stand-in for GalleryFinal: "picks" the newest images in the device's Pictures and DCIM folders;
// the camera is a device not present here, so openCamera reports failure.
package cn.finalteam.galleryfinal;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config.mutiSelectMaxSize, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        callback.onHanlderFailure(requestCode, "No camera available");
    }

    private static void pick(int requestCode, int max, OnHanlderResultCallback callback) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        // The library shows a picker screen; this stub shows none and fails with "No picture
        // found" when the Pictures and DCIM folders hold no image.
        if (files.isEmpty()) {
            callback.onHanlderFailure(requestCode, "No picture found");
            return;
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<PhotoInfo> result = new ArrayList<>();
        for (File f : files.subList(0, Math.min(max, files.size()))) result.add(new PhotoInfo(f.getAbsolutePath()));
        callback.onHanlderSuccess(requestCode, result);
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) out.add(f);
        }
    }
}
