/*
 * Holds the shared delegate codes, the 640 by 640 input size and two model file names, and turns a
 * detection result into a React Native map. mapResults walks each Detection, converting its
 * categories into label, index and score maps and its bounding box into edge, center and size
 * values. It then wraps all detections together with the result's time, width and height and one
 * concatenated label string.
 */
package com.valsarix.objectdetection;

import android.graphics.RectF;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.vision.detector.Detection;

public class ObjectDetectionConstants {
  public static final int DELEGATE_CPU = 0;
  public static final int DELEGATE_GPU = 1;
  public static final int DELEGATE_NNAPI = 2;
  public static final int INPUT_WIDTH = 640;
  public static final int INPUT_HEIGHT = 640;
  public static final String MODEL_DIJITAL_SCREEN_DETECTION= "screen_detection.tflite";
  public static final String MODEL_DIJITAL_SCREEN_DIJIT_DETECTION= "dijit_detection.tflite";

  public static WritableMap mapResults(ObjectDetectionResult result) {
    WritableArray detections = Arguments.createArray();
    // The labels of every category of every detection are appended here with no separator, in list
    // order, so labels "1", "2", "3" give "123"; with no detections the "text" entry stays empty.
    String objectResult = "";

    for(Detection detection : result.detections) {
      WritableArray categories = Arguments.createArray();

      for(Category category : detection.getCategories()) {
        WritableMap map = Arguments.createMap();
        map.putString("label", category.getLabel());
        map.putInt("index", category.getIndex());
        map.putDouble("score", category.getScore());
        categories.pushMap(map);

        objectResult = objectResult+category.getLabel();
      }

      WritableMap boundingBox = Arguments.createMap();
      RectF rect = detection.getBoundingBox();
      boundingBox.putDouble("right", rect.right);
      boundingBox.putDouble("left", rect.left);
      boundingBox.putDouble("top", rect.top);
      boundingBox.putDouble("bottom", rect.bottom);
      // Center and size are derived from the edges by RectF, e.g. left 10 and right 50 give
      // centerX 30 and width 40.
      boundingBox.putDouble("centerX", rect.centerX());
      boundingBox.putDouble("centerY", rect.centerY());
      boundingBox.putDouble("width", rect.width());
      boundingBox.putDouble("height", rect.height());

      WritableMap map = Arguments.createMap();
      map.putArray("categories", categories);
      map.putMap("boundingBox", boundingBox);
      detections.pushMap(map);
    }

    WritableMap map = Arguments.createMap();
    map.putArray("results", detections);
    map.putDouble("time", result.time);
    map.putInt("width", result.width);
    map.putInt("height", result.height);
    map.putString("text", objectResult);

    return map;
  }
}
