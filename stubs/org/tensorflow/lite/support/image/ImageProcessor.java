// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// applies its operations in turn.
package org.tensorflow.lite.support.image;

import org.tensorflow.lite.support.image.ops.Rot90Op;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessor {
  private final List<Rot90Op> mOperators;

  private ImageProcessor(List<Rot90Op> operators) {
    mOperators = operators;
  }

  public TensorImage process(TensorImage image) {
    for (Rot90Op operator : mOperators) {
      image = operator.apply(image);
    }
    return image;
  }

  public static class Builder {
    private final List<Rot90Op> mOperators = new ArrayList<>();

    /**
     * Only Rot90Op is accepted here, while TensorFlow Lite's builder takes any image operator.
     */
    public Builder add(Rot90Op operator) {
      mOperators.add(operator);
      return this;
    }

    public ImageProcessor build() {
      return new ImageProcessor(mOperators);
    }
  }
}
