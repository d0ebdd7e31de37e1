// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// finds, for each label of a stand-in model, each 4-connected region of pixels near its colour.
package org.tensorflow.lite.task.vision.detector;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.core.StandInModel;
import org.tensorflow.lite.task.core.StandInOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ObjectDetector {
  private final StandInModel mModel;
  private final ObjectDetectorOptions mOptions;

  private ObjectDetector(StandInModel model, ObjectDetectorOptions options) {
    mModel = model;
    mOptions = options;
  }

  public static ObjectDetector createFromFileAndOptions(File modelFile, ObjectDetectorOptions options)
      throws IOException {
    return new ObjectDetector(StandInModel.read(new FileInputStream(modelFile)), options);
  }

  /**
   * Box: the region's bounds. Score: its pixels over the box's area. Largest region first, scores
   * under the threshold dropped, at most maxResults.
   */
  public List<Detection> detect(TensorImage image) {
    // Finds colour regions instead of running a model: each 4-connected region of a label's near
    // pixels gives one detection, scored by how much of its box it fills. For example, 12 pixels
    // in a 4 by 4 box score 0.75.
    Bitmap bitmap = image.getBitmap();
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    List<Detection> detections = new ArrayList<>();
    for (int index = 0; index < mModel.labels.size(); index++) {
      int colour = mModel.colours.get(index);
      // This is reset for each label, so one pixel can belong to regions of several labels.
      boolean[] seen = new boolean[pixels.length];
      for (int start = 0; start < pixels.length; start++) {
        if (seen[start] || !StandInModel.near(pixels[start], colour)) {
          continue;
        }
        int size = 0;
        int left = width, top = height, right = 0, bottom = 0;
        ArrayDeque<Integer> pending = new ArrayDeque<>();
        seen[start] = true;
        pending.push(start);
        while (!pending.isEmpty()) {
          int pixel = pending.pop();
          int x = pixel % width;
          int y = pixel / width;
          size++;
          left = Math.min(left, x);
          top = Math.min(top, y);
          right = Math.max(right, x + 1);
          bottom = Math.max(bottom, y + 1);
          int[] neighbours = {x > 0 ? pixel - 1 : -1, x < width - 1 ? pixel + 1 : -1,
              y > 0 ? pixel - width : -1, y < height - 1 ? pixel + width : -1};
          for (int neighbour : neighbours) {
            if (neighbour >= 0 && !seen[neighbour] && StandInModel.near(pixels[neighbour], colour)) {
              seen[neighbour] = true;
              pending.push(neighbour);
            }
          }
        }
        float score = size / (float) ((right - left) * (bottom - top));
        if (score < mOptions.scoreThreshold) {
          continue;
        }
        detections.add(new Detection(new RectF(left, top, right, bottom),
            Collections.singletonList(new Category(mModel.labels.get(index), index, score))));
      }
    }
    // A region's size is its score times its box's area.
    detections.sort(Comparator.comparingDouble((Detection detection) -> -detection.getCategories()
        .get(0).getScore() * detection.getBoundingBox().width() * detection.getBoundingBox().height()));
    return mOptions.limit(detections);
  }

  /**
   * Does nothing here, while TensorFlow Lite frees the detector's native resources.
   */
  public void close() {
  }

  public static class ObjectDetectorOptions extends StandInOptions {
    private ObjectDetectorOptions(Builder builder) {
      super(builder);
    }

    public static Builder builder() {
      return new Builder();
    }

    public static class Builder extends StandInOptions.Builder<Builder> {
      public ObjectDetectorOptions build() {
        return new ObjectDetectorOptions(this);
      }
    }
  }
}
