/*
 * Prepares pictures for display and upload. createCircleBitmap scales a bitmap and paints it
 * through a shader as a circle onto a transparent canvas. resizeAndRotateImage decodes a file,
 * scales and rotates it with one Matrix, and saves the result as a JPEG in a new file from
 * PickedImages.
 */
package com.ms.mygaragesale.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;

import com.ms.mygaragesale.core.PickedImages;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private static final int MAX_SIZE = 768;

    /**
     * The bitmap scaled to width x height and cut to the circle inside.
     */
    public static Bitmap createCircleBitmap(int width, int height, Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the scaled bitmap's pixels wherever the circle is drawn, and the
        // output stays transparent outside the circle.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is half the shorter side, so a 100 x 60 target gives a circle of radius 30
        // centred at (50, 30).
        new Canvas(output).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return output;
    }

    /**
     * Writes the picture at path, turned upright as its EXIF data says and no larger than
     * MAX_SIZE on either side, as a JPEG into a new picked-image file, and returns that file's path.
     */
    public static String resizeAndRotateImage(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        Matrix matrix = new Matrix();
        // Never scales up. For example, a 3072 x 2304 photo gets 768 / 3072 = 0.25 and becomes 768
        // x 576, while a 600 x 400 photo keeps scale 1.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        // Rotation is applied after scaling. A missing orientation tag counts as normal, and other
        // values, such as mirrored ones, leave the image unrotated.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.postRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.postRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.postRotate(270); break;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String outputPath = PickedImages.createImageFile();
        FileOutputStream out = new FileOutputStream(outputPath);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return outputPath;
    }
}
