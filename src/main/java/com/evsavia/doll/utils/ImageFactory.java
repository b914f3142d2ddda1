package com.evsavia.doll.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageFactory {

    /**
     * 按JPEG质量逐步压缩到maxSize(KB)以内后写入outPath（目录不存在时创建），needsDelete时删除原图
     */
    public void compressAndGenImage(String imgPath, String outPath, int maxSize, boolean needsDelete) throws IOException {
        Bitmap image = BitmapFactory.decodeFile(imgPath);
        if (image == null) {
            throw new IOException("cannot decode " + imgPath);
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        while (os.toByteArray().length / 1024 > maxSize && quality > 10) {
            os.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        new File(outPath).getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(outPath);
        fos.write(os.toByteArray());
        fos.close();
        if (needsDelete) {
            new File(imgPath).delete();
        }
    }
}
