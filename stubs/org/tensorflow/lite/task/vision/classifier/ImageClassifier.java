// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// reads a stand-in model from the app's assets and scores each label by the share of opaque
// pixels near its colour.
package org.tensorflow.lite.task.vision.classifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.core.StandInModel;
import org.tensorflow.lite.task.core.StandInOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageClassifier {
  private final StandInModel mModel;
  private final ImageClassifierOptions mOptions;

  private ImageClassifier(StandInModel model, ImageClassifierOptions options) {
    mModel = model;
    mOptions = options;
  }

  public static ImageClassifier createFromFileAndOptions(
      Context context, String modelPath, ImageClassifierOptions options) throws IOException {
    try (InputStream in = context.getAssets().open(modelPath)) {
      return new ImageClassifier(StandInModel.read(in), options);
    }
  }

  /** Highest score first, scores under the threshold dropped, at most maxResults. */
  public List<Classifications> classify(TensorImage image) {
    // Scores by colour instead of running a model: a label's score is its near pixels over all
    // opaque pixels, or 0 when none are opaque. For example, 30 near pixels out of 120 opaque ones
    // give 0.25.
    Bitmap bitmap = image.getBitmap();
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    int opaque = 0;
    int[] near = new int[mModel.labels.size()];
    for (int pixel : pixels) {
      opaque += Color.alpha(pixel) >= 128 ? 1 : 0;
      for (int index = 0; index < near.length; index++) {
        near[index] += StandInModel.near(pixel, mModel.colours.get(index)) ? 1 : 0;
      }
    }
    List<Category> categories = new ArrayList<>();
    for (int index = 0; index < near.length; index++) {
      float score = opaque == 0 ? 0 : near[index] / (float) opaque;
      if (score >= mOptions.scoreThreshold) {
        categories.add(new Category(mModel.labels.get(index), index, score));
      }
    }
    categories.sort((a, b) -> Float.compare(b.getScore(), a.getScore()));
    return Collections.singletonList(new Classifications(mOptions.limit(categories)));
  }

  public static class ImageClassifierOptions extends StandInOptions {
    private ImageClassifierOptions(Builder builder) {
      super(builder);
    }

    public static Builder builder() {
      return new Builder();
    }

    public static class Builder extends StandInOptions.Builder<Builder> {
      public ImageClassifierOptions build() {
        return new ImageClassifierOptions(this);
      }
    }
  }
}
