/*
 * Rotates a photo file upright according to its EXIF orientation and rewrites it in place. fixPic
 * starts a FixPhotoTask on the thread pool, and that task calls fixPhoto, which decodes the
 * bitmap, reads the orientation tag, rotates the bitmap through a Matrix, and compresses it back
 * over the same path. The call returns before the rewrite happens, so the file may still hold its
 * old content right after fixPic.
 */
package com.evrovex.diary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExifUtils {

    public static void fixPic(String path) {
        FixPhotoTask task = new FixPhotoTask(path);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Decodes the whole image at full size. Flipped or transposed orientations map to 0 degrees,
     * so those images are recompressed without rotation.
     */
    private static void fixPhoto(String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        ExifInterface exif = new ExifInterface(path);
        // 读取图片中相机方向信息
        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotation values change the result. For example,
        // ORIENTATION_ROTATE_90 gives 90, which the next switch turns into a 90-degree rotation.
        int degree = 0;
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }

        Matrix matrix = new Matrix();
        switch (degree) {
            case 90:
                matrix.postRotate(90);
                break;
            case 180:
                matrix.postRotate(180);
                break;
            case 270:
                matrix.postRotate(270);
                break;
            default:
                break;
        }

        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // 将新的图片写入到图片文件中
        FileOutputStream fos = null;
        // The output goes to the input path itself, replacing the original bytes.
        File file = new File(path);
        try {
            fos = new FileOutputStream(file);
            // 按扩展名选择压缩格式
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // The extension check is case-insensitive, so "photo.PNG" stays PNG while ".jpg" and
            // any other extension become JPEG. The quality of 80 affects JPEG only.
            // Bitmap.compress writes no EXIF orientation, so a later pass over the same file finds
            // normal orientation and does not rotate it again.
            resizedBitmap.compress(format,
                    80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // If the file could not be opened, fos stays null and nothing was written.
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The path comes from the constructor, and the execute parameters are ignored. Exceptions are
     * caught inside doInBackground, so onPostExecute runs after failed attempts too, always with a
     * null result.
     */
    private static class FixPhotoTask extends AsyncTask<String, Void, String> {
        private String mPath;

        private FixPhotoTask(String path) {
            mPath = path;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                fixPhoto(mPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Logger.e("success" + result);
        }
    }
}
