package com.valsarix.objectdetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.Rot90Op;
import org.tensorflow.lite.task.core.BaseOptions;
import org.tensorflow.lite.task.vision.detector.Detection;
import org.tensorflow.lite.task.vision.detector.ObjectDetector;

/**
 * Wraps a TFLite ObjectDetector loaded from a model file. Threshold, threads, max results and
 * delegate are read only when the detector is built.
 */
public class ObjectDetectionHelper {
  private static final String TAG = "ImageClassifierHelper";
  private static final int DELEGATE_CPU = ObjectDetectionConstants.DELEGATE_CPU;
  private static final int DELEGATE_GPU =  ObjectDetectionConstants.DELEGATE_GPU;
  private static final int DELEGATE_NNAPI =  ObjectDetectionConstants.DELEGATE_NNAPI;
  private static  final int INPUT_HEIGHT = ObjectDetectionConstants.INPUT_HEIGHT;
  private static  final int INPUT_WIDTH = ObjectDetectionConstants.INPUT_WIDTH;
  /**
   * The digit model uses the same input size as the screen model.
   */
  private static  final int DIJIT_INPUT_HEIGHT = ObjectDetectionConstants.INPUT_HEIGHT;
  private static  final int DIJIT_INPUT_WIDTH = ObjectDetectionConstants.INPUT_WIDTH;


  // Used to configure the model.
  private String modelName;
  private float threshold;
  private int numThreads;
  private int maxResults;

  // Store current delegation
  private int currentDelegate = DELEGATE_GPU;

  // Store current model
  private int currentModel;

  private final Context context;


  // Object detector created from the model file.
  private ObjectDetector objectDetector;

  /**
   * Always builds with the CPU delegate, whatever the options say. Null options fall back to the
   * builder defaults.
   */
  public static ObjectDetectionHelper create(String modelName, Context context, @Nullable ObjecDetectionHelperOptions converterOptions) {
    int delegate = DELEGATE_CPU;
    ObjecDetectionHelperOptions options = new ObjecDetectionHelperOptionsBuilder()
      .createObjecDetectionHelperOptions();

    if(converterOptions != null){
      options = converterOptions;
    }

    return new ObjectDetectionHelper(options, delegate, modelName, context);
  }

  /**
   * The detector is built eagerly here. A bad model path therefore throws a RuntimeException, and an
   * unsupported GPU an Error, from the constructor itself.
   */
  public ObjectDetectionHelper(
      ObjecDetectionHelperOptions options,
      int currentDelegate,
      String modelName,
      Context context) {
    this.threshold = options.threshold;
    this.numThreads = options.numThreads;
    this.maxResults = options.maxResults;

    this.modelName = modelName;
    this.currentDelegate = currentDelegate;
    this.context = context;
    setupObjectDetector();
  }

  public float getThreshold() {
    return threshold;
  }

  /**
   * This and the other setters only change stored fields. They take effect after
   * clearObjectDetector, when the next detect rebuilds the detector.
   */
  public void setThreshold(float value) {
    this.threshold = value;
  }

  public int getNumThreads() {
    return numThreads;
  }

  public void setNumThreads(int value) {
    this.numThreads = value;
  }

  public int getMaxResults() {
    return maxResults;
  }

  public void setMaxResults(int value) {
    this.maxResults = value;
  }

  public void setCurrentDelegate(int value) {
    this.currentDelegate = value;
  }

  public void setCurrentModel(int value) {
    this.currentModel = value;
  }

  public void setEnableCPUUsage() {
    currentDelegate = DELEGATE_CPU;
  }

  public void setEnableGPUUsage() {
    currentDelegate = DELEGATE_GPU;
  }

  public void setEnableNNAPIUsage() {
    currentDelegate = DELEGATE_NNAPI;
  }

  // Initialize the object detector using the current settings.
  private void setupObjectDetector() {

    // Create the base options for the detector using specifies max results and score threshold
    ObjectDetector.ObjectDetectorOptions.Builder optionsBuilder =
            ObjectDetector.ObjectDetectorOptions.builder()
                    .setScoreThreshold(threshold)
                    .setMaxResults(maxResults);

    BaseOptions.Builder baseOptions =
      BaseOptions.builder().setNumThreads(numThreads);
    switch (currentDelegate) {
      case DELEGATE_CPU:
        // Default
        break;
      case DELEGATE_GPU:
        CompatibilityList compatibilityList = new CompatibilityList();
        if (compatibilityList.isDelegateSupportedOnThisDevice()) {
          baseOptions.useGpu();
        } else {
          // This throws Error rather than Exception, so a catch (Exception) around the caller will
          // not catch it.
          throw new Error("GPU is not supported on  this device");
        }
        break;
      case DELEGATE_NNAPI:
        baseOptions.useNnapi();
        break;
    }

    // Add baseOptions to builder
    optionsBuilder.setBaseOptions(baseOptions.build());

    // modelName is used directly as a file system path, not as an asset name.
    try {
      objectDetector =
              ObjectDetector.createFromFileAndOptions(
                      new File(modelName), optionsBuilder.build());
    } catch (IOException e) {
      Log.e(TAG, "TFLite failed to load model with error: " + e.getMessage());
      // The IOException is rethrown unchecked with the message kept, so callers need no
      // checked-exception handling and their catch (Exception) still sees it.
      throw new RuntimeException("Image classifier failed to initialize. See error logs for details. TFLite failed to load model with error:" + e.getMessage());
    }
  }

  private MappedByteBuffer loadModel(String modelPath) {
    try {
      File outFile = new File(modelPath);
      FileInputStream inputStream = new FileInputStream(outFile);
      FileChannel fileChannel = inputStream.getChannel();
      long startOffset = 0;
      long declaredLength = outFile.length();

      return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    } catch (Exception e) {
      return null;
    }
  }

  public ObjectDetectionResult detect(Bitmap image, int imageRotation) {
    // This rebuilds the detector after clearObjectDetector, using whatever settings are current
    // now.
    if (objectDetector == null) {
      setupObjectDetector();
    }

    // The measured time covers rotation, tensor conversion and inference, but not the sort below.
    long inferenceTime = SystemClock.uptimeMillis();

    // Inference time is the difference between the system time at the start and finish of the
    // process
    // Create preprocessor for the image.
    ImageProcessor imageProcessor =
            new ImageProcessor.Builder()
                    .add(new Rot90Op(-imageRotation / 90))
                    .build();

    // Preprocess the image and convert it into a TensorImage for classification.
    TensorImage tensorImage = imageProcessor.process(TensorImage.fromBitmap(image));
    List<Detection> results = objectDetector.detect(tensorImage);



    inferenceTime = SystemClock.uptimeMillis() - inferenceTime;

    // Order detections from left to right.
    Collections.sort(results, (a, b) ->{
      return Float.compare(a.getBoundingBox().left, b.getBoundingBox().left);
    });

    // Width and height are those of the rotated tensor image. For 90 or 270 degrees they are
    // swapped relative to the input bitmap.
    return new ObjectDetectionResult(results, inferenceTime, tensorImage.getWidth(), tensorImage.getHeight());
  }
  /**
   * Must not be called twice in a row, because objectDetector stays null until the next detect.
   */
  public void clearObjectDetector() {
    objectDetector.close();
    objectDetector = null;
  }


}
