// Stand-in for toolsfinal's FileUtils: only the existence check the app calls.
package cn.finalteam.toolsfinal;

import java.io.File;

public class FileUtils {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
