// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// one label with its line in the model and its score.
package org.tensorflow.lite.support.label;

/**
 * Has no display name, unlike TensorFlow Lite's Category.
 */
public class Category {
  private final String mLabel;
  private final int mIndex;
  private final float mScore;

  public Category(String label, int index, float score) {
    mLabel = label;
    mIndex = index;
    mScore = score;
  }

  public String getLabel() {
    return mLabel;
  }

  public int getIndex() {
    return mIndex;
  }

  public float getScore() {
    return mScore;
  }
}
