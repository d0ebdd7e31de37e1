/*
 * Static bitmap helpers for the detection flow. They decode images from base64 or a file path and
 * turn them upright by their EXIF orientation, and encode bitmaps to base64 PNG. They also
 * letterbox a bitmap onto a fixed canvas, crop a detection's bounding box out of an image and tile
 * several bitmaps into a grid. getOrientationFromBase64 feeds decodeBase64ToBitmap; the other
 * helpers stand on their own.
 */
package com.valsarix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.tensorflow.lite.task.vision.detector.Detection;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Fits the whole bitmap inside the canvas and keeps its aspect ratio, centering it on a fresh
     * transparent canvas. For example, 1280x720 onto 640x640 gives scale min(0.5, 0.889) = 0.5, so
     * the image is drawn at 640x360 and shifted down (640 - 360) / 2 = 140, leaving 140 empty rows
     * above and below.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        double scale = Math.min(canvasWidth / (double) width, canvasHeight / (double) height);

        Bitmap resizedBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        // Offsets use the truncated scaled size and integer division, so an odd leftover space
        // puts the extra pixel on the right or bottom.
        matrix.postTranslate((canvasWidth - (int) (width * scale)) / 2, (canvasHeight - (int) (height * scale)) / 2);

        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(bitmap, matrix, null);

        return resizedBitmap;
    }

    /**
     * When the bytes are not a decodable image, decodeByteArray yields null and the getWidth call
     * below throws.
     */
    public static Bitmap decodeBase64ToBitmap(String base64String) {
        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        // The string is decoded a second time to read EXIF. Only the 90, 180 and 270 values
        // rotate; any other orientation leaves the pixels as decoded.
        int orientation = getOrientationFromBase64(base64String);
        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        // For 90 or 270 degrees the output swaps width and height, e.g. 4000x3000 becomes
        // 3000x4000. Filtering is on because the matrix may transform the pixels.
        return Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
    }

    /**
     * Reads the whole file into memory and decodes it, then opens the same path again through
     * ExifInterface to read its orientation. IOException from either step propagates to the
     * caller.
     */
    public static Bitmap readImageFromPath(String path) throws IOException {
        File imgFile = new File(path);
        byte[] buff;
        try (FileInputStream fis = new FileInputStream(imgFile)) {
            int size = fis.available();
            buff = new byte[size];
            fis.read(buff);
        }
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
        ExifInterface ei = new ExifInterface(imgFile.getAbsolutePath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            // Any orientation other than the three rotations, including flips and missing EXIF,
            // keeps an identity matrix, so the image keeps its decoded size and orientation.
            default:
                matrix.postRotate(0);
                break;
        }

        return Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT inserts line
     * breaks into the output.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Returns ORIENTATION_UNDEFINED when the image has no orientation tag or reading fails. Below
     * Android N it also returns UNDEFINED, because the stream-based ExifInterface is only built
     * from that version on.
     */
    public static int getOrientationFromBase64(String base64String) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);

        try {
            ExifInterface exifInterface = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exifInterface = new ExifInterface(new ByteArrayInputStream(decodedBytes));
            }

            if (exifInterface != null) {
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * The orientation is read from a JPEG freshly encoded from the pixels, not from the file the
     * bitmap came from. It has the same UNDEFINED fallbacks as getOrientationFromBase64.
     */
    public static int getOrientationFromBitmap(Bitmap bitmap) {
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            ExifInterface exifInterface = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exifInterface = new ExifInterface(new ByteArrayInputStream(byteArray));
            }

            if (exifInterface != null) {
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Clamps the box to the image by raising left and top to 0 and lowering right and bottom to
     * the image size; the float edges are truncated to ints. For example, box left -10, top 20,
     * 100x50 on an 80x60 image gives left 0, top 20, width min(90, 80) - 0 = 80 and height min(70,
     * 60) - 20 = 40. A box wholly outside the image leaves a width or height of zero or less, and
     * createBitmap then throws.
     */
    public static Bitmap cropScreenOnImage(Detection detection, Bitmap imgBitmap) {
        RectF boundingBox = detection.getBoundingBox();
        int x = (int) boundingBox.left;
        int y = (int) boundingBox.top;
        int width = (int)boundingBox.width();
        int height = (int) boundingBox.height();

        int left = Math.max(x, 0);
        int top = Math.max(y, 0);
        width = Math.min(width+x, imgBitmap.getWidth()) - left;
        height = Math.min(height+y, imgBitmap.getHeight()) - top;

        Bitmap croppedBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[width * height];
        // The stride equals the crop width, so the array holds the region row by row and is
        // written back unchanged at the new bitmap's origin.
        imgBitmap.getPixels(pixels, 0, width, left, top, width, height);
        croppedBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return croppedBitmap;
    }

    /**
     * Always lays out 3 columns, with every cell sized like the first bitmap and a gap around each
     * cell, outer border included. For example, 4 bitmaps of 100x50 with gap 10 give 2 rows and a
     * canvas of 100*3 + 4*10 = 340 by 50*2 + 3*10 = 130. An empty list throws at get(0), and
     * larger bitmaps spill into neighboring cells.
     */
    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps, int gap) {
        int maxColumns = 3;
        int numColumns = maxColumns;
        int numRows = (int) Math.ceil((double) bitmaps.size() / numColumns);

        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();
        int mergedWidth = width * numColumns + (numColumns + 1) * gap;
        int mergedHeight = height * numRows + (numRows + 1) * gap;

        Bitmap mergedBitmap = Bitmap.createBitmap(mergedWidth, mergedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergedBitmap);

        int x = 0;
        int y = 0;

        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                // x counts bitmaps already drawn and indexes the list in row-major order. Cells
                // left over in the last row stay transparent.
                if (x < bitmaps.size()) {
                    Bitmap bitmap = bitmaps.get(x);
                    canvas.drawBitmap(bitmap, col * width + (col + 1) * gap, row * height + (row + 1) * gap, null);
                    x++;
                }
            }
        }

        return mergedBitmap;
    }
}
