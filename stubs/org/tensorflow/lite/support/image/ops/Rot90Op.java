// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// turns an image k quarter turns counter-clockwise.
package org.tensorflow.lite.support.image.ops;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.tensorflow.lite.support.image.TensorImage;

public class Rot90Op {
  private final int mQuarterTurns;

  public Rot90Op(int k) {
    mQuarterTurns = k % 4;
  }

  public TensorImage apply(TensorImage image) {
    if (mQuarterTurns == 0) {
      return image;
    }
    Bitmap bitmap = image.getBitmap();
    Matrix matrix = new Matrix();
    // Android turns clockwise for positive degrees.
    matrix.postRotate(-90 * mQuarterTurns);
    return TensorImage.fromBitmap(
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
  }
}
