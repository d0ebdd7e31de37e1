// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// an image as a bitmap.
package org.tensorflow.lite.support.image;

import android.graphics.Bitmap;

/**
 * Holds only a bitmap, while TensorFlow Lite's also holds buffers.
 */
public class TensorImage {
  private final Bitmap mBitmap;

  private TensorImage(Bitmap bitmap) {
    mBitmap = bitmap;
  }

  public static TensorImage fromBitmap(Bitmap bitmap) {
    return new TensorImage(bitmap);
  }

  public Bitmap getBitmap() {
    return mBitmap;
  }

  public int getWidth() {
    return mBitmap.getWidth();
  }

  public int getHeight() {
    return mBitmap.getHeight();
  }
}
