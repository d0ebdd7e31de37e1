// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// a stand-in model is a text file with one label a line, "<label> #rrggbb", and a pixel shows a
// label when it is opaque and near the label's colour.
package org.tensorflow.lite.task.core;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StandInModel {
  private static final int NEAR = 48;

  public final List<String> labels = new ArrayList<>();
  public final List<Integer> colours = new ArrayList<>();

  /**
   * Parses text lines of a label and a six-digit hex colour, where TensorFlow Lite loads a binary
   * .tflite model; any other line throws, including a blank one.
   */
  public static StandInModel read(InputStream in) throws IOException {
    StandInModel model = new StandInModel();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        String[] parts = line.trim().split("\\s+");
        if (parts.length != 2 || !parts[1].matches("#[0-9a-fA-F]{6}")) {
          throw new IOException("Not a stand-in model line: " + line);
        }
        model.labels.add(parts[0]);
        model.colours.add(Color.parseColor(parts[1]));
      }
    }
    return model;
  }

  /** Opaque (alpha at least 128) with R, G and B each within 48 of the colour's. */
  public static boolean near(int pixel, int colour) {
    return Color.alpha(pixel) >= 128
        && Math.abs(Color.red(pixel) - Color.red(colour)) <= NEAR
        && Math.abs(Color.green(pixel) - Color.green(colour)) <= NEAR
        && Math.abs(Color.blue(pixel) - Color.blue(colour)) <= NEAR;
  }
}
