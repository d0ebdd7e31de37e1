/*
 * Carries one detection run, read field by field by mapResults: the detections, the elapsed time,
 * and a width and height that the constructor takes in that order.
 */
package com.valsarix.objectdetection;

import java.util.List;

import org.tensorflow.lite.task.vision.detector.Detection;

public class ObjectDetectionResult {
  public List<Detection> detections;
  public long time;
  public int height;
  public int width;

  public ObjectDetectionResult(List<Detection> detections, long time, int width, int height) {
    this.detections= detections;
    this.time = time;
    this.width = width;
    this.height = height;
  }


}
