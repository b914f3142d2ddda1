/*
 * Extends the support FileProvider and builds its authority by appending ".provider" to the
 * running app's package name.
 */
package com.evsavia.doll.provider;

import android.content.Context;
import android.support.v4.content.FileProvider;

public class CameraFileProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
