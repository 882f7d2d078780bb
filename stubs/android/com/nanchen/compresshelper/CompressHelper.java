// Stand-in for CompressHelper (com.nanchen.compresshelper), written for this app.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image compressor: scales a picture down to fit 720 x 960 px (keeping its aspect ratio and EXIF
 * rotation) and writes it as a JPEG of quality 80 into the app's cache dir.
 */
public class CompressHelper {
    private static final int MAX_WIDTH = 720, MAX_HEIGHT = 960, QUALITY = 80;
    private static volatile CompressHelper instance;

    private final Context context;

    /**
     * The constructor is private and only getDefault calls it, so the 720 x 960 limit, quality 80
     * and output folder are fixed here; CompressHelper's own Builder lets callers set width,
     * height, quality, format and destination folder.
     */
    private CompressHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CompressHelper getDefault(Context context) {
        if (instance == null) {
            synchronized (CompressHelper.class) {
                if (instance == null) instance = new CompressHelper(context);
            }
        }
        return instance;
    }

    /**
     * The compressed copy of file, named after it plus "_<millis>.jpg", in cacheDir/compress; the
     * original file itself when it cannot be decoded as an image or written.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return file;

        int rotation = rotationOf(file);
        boolean turned = rotation == 90 || rotation == 270;
        int w = turned ? bounds.outHeight : bounds.outWidth, h = turned ? bounds.outWidth : bounds.outHeight;
        float scale = Math.min(1f, Math.min(MAX_WIDTH / (float) w, MAX_HEIGHT / (float) h));

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (scale > 0 && 1f / (opts.inSampleSize * 2) >= scale) opts.inSampleSize *= 2;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (decoded == null) return file;

        float rest = scale * opts.inSampleSize;
        Matrix m = new Matrix();
        if (rest < 1f) m.postScale(rest, rest);
        if (rotation != 0) m.postRotate(rotation);
        Bitmap out = m.isIdentity() ? decoded
                : Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);

        File dir = new File(context.getCacheDir(), "compress");
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) return file;
            os = new FileOutputStream(target);
            if (!out.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) return file;
            return target;
        } catch (IOException e) {
            return file;
        } finally {
            if (os != null) try { os.close(); } catch (IOException ignored) { }
            if (out != decoded) out.recycle();
            decoded.recycle();
        }
    }

    private static int rotationOf(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
