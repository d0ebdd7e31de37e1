// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// the scored labels of one classification.
package org.tensorflow.lite.task.vision.classifier;

import org.tensorflow.lite.support.label.Category;

import java.util.List;

/**
 * Has no head index, unlike TensorFlow Lite's.
 */
public class Classifications {
  private final List<Category> mCategories;

  public Classifications(List<Category> categories) {
    mCategories = categories;
  }

  public List<Category> getCategories() {
    return mCategories;
  }
}
