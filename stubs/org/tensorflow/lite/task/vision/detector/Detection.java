// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// one found object: its box in the image's pixels and its categories.
package org.tensorflow.lite.task.vision.detector;

import android.graphics.RectF;

import org.tensorflow.lite.support.label.Category;

import java.util.List;

public class Detection {
  private final RectF mBoundingBox;
  private final List<Category> mCategories;

  public Detection(RectF boundingBox, List<Category> categories) {
    mBoundingBox = boundingBox;
    mCategories = categories;
  }

  public RectF getBoundingBox() {
    return mBoundingBox;
  }

  public List<Category> getCategories() {
    return mCategories;
  }
}
