/*
 * Exposes a two-stage detection pipeline to React Native: one model finds a screen in a photo and
 * a second model runs on the cropped screen. setupDetector must be called first; it builds both
 * option sets from the request and stores two ObjectDetectionHelper instances, which detectObject
 * reuses on every call. detectObject decodes the base64 image, resizes it to the fixed input size,
 * runs the screen detector, crops to its first detection, resizes again and runs the second
 * detector. Along with the promise it reports progress, the screen crop and the final results as
 * events.
 */
package com.valsarix.objectdetection;

import android.graphics.Bitmap;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.valsarix.utils.ImageUtils;

import org.tensorflow.lite.gpu.CompatibilityList;

public class DijitalDijitWorker extends ReactContextBaseJavaModule {
    private ReactApplicationContext context;
    /**
     * Builder defaults; setupDetector replaces both option sets, and the screen set can also come
     * from the constructor.
     */
    private ObjecDetectionHelperOptions dijitalScreenOptions = new ObjecDetectionHelperOptionsBuilder().createObjecDetectionHelperOptions();
    private ObjecDetectionHelperOptions dijitOptions = new ObjecDetectionHelperOptionsBuilder().createObjecDetectionHelperOptions();

    /**
     * Null until setupDetector succeeds; calling detectObject before then throws inside its try
     * block and rejects with code 02.
     */
    private ObjectDetectionHelper dijitalScreenDetector;
    private ObjectDetectionHelper dijitDetector;

    private int currentDelegate = ObjectDetectionConstants.DELEGATE_CPU; // Seçilen delegate: 0 - CPU, 1 - GPU, 2 - NNAPI

    private int currentModel = 0;

    private CompatibilityList compatibilityList;
    private ObjectDetectionEventListener detectionEventListener;


    public DijitalDijitWorker(ReactApplicationContext reactContext, ObjecDetectionHelperOptions screenOptions) {
        super(reactContext);
        context = reactContext;
        detectionEventListener = new ObjectDetectionEventListener(reactContext);
        compatibilityList = new CompatibilityList();
        // A null screenOptions keeps the builder defaults already in the field.
        if (screenOptions != null) {
            dijitalScreenOptions = screenOptions;
        }
    }

    /**
     * Reads the screenOptions and dijitOptions maps plus the two model names from data. Only keys
     * that are present override the builder defaults (threshold 0.5, two threads, three results),
     * so an empty or missing options map yields those defaults. Options built here carry a null
     * hyperParameter and so get the default input size. Any failure, including a model that cannot
     * load, rejects with code 01 and leaves any detector already created in place.
     */
    @ReactMethod
    public void setupDetector(ReadableMap data, Promise promise) {
        try {
            ObjecDetectionHelperOptionsBuilder screenBuilder = new ObjecDetectionHelperOptionsBuilder();
            ObjecDetectionHelperOptionsBuilder dijitOptionsBuilder = new ObjecDetectionHelperOptionsBuilder();
            ReadableMap screenOptions = data.getMap("screenOptions");
            ReadableMap dijitOptions = data.getMap("dijitOptions");
            String screenDetectionModelName = data.getString("screenDetectionModel");
            String dijitDetectionModelName = data.getString("dijitDetectionModel");
            if (screenOptions != null) {
                if (screenOptions.hasKey("threshold")) {
                    // threshold comes in as a JS number, is read as a double and is narrowed to
                    // float.
                    screenBuilder.setThreshold((float) screenOptions.getDouble("threshold"));
                }
                if (screenOptions.hasKey("numThreads")) {

                    screenBuilder.setNumThreads(screenOptions.getInt("numThreads"));
                }
                if (screenOptions.hasKey("maxResults")) {
                    screenBuilder.setMaxResults(screenOptions.getInt("maxResults"));
                }
            }
            if (dijitOptions != null) {
                if (dijitOptions.hasKey("threshold")) {
                    dijitOptionsBuilder.setThreshold((float) dijitOptions.getDouble("threshold"));
                }
                if (dijitOptions.hasKey("numThreads")) {
                    dijitOptionsBuilder.setNumThreads(dijitOptions.getInt("numThreads"));
                }
                if (dijitOptions.hasKey("maxResults")) {
                    dijitOptionsBuilder.setMaxResults(dijitOptions.getInt("maxResults"));
                }
            }
            // Replaces any options passed to the constructor.
            dijitalScreenOptions = screenBuilder.createObjecDetectionHelperOptions();
            this.dijitOptions = dijitOptionsBuilder.createObjecDetectionHelperOptions();

            dijitalScreenDetector = ObjectDetectionHelper.create(screenDetectionModelName, context, dijitalScreenOptions);
            dijitDetector = ObjectDetectionHelper.create(dijitDetectionModelName, context, this.dijitOptions);
            promise.resolve(true);
            return;
        } catch (Exception e) {
            promise.reject("01", "AI modelleri yüklenirken hata oluştu.");
            return;
        }
    }

    /**
     * Resolves with a map holding detectedScreen and dijitResults. It rejects with code 03 when
     * the screen model finds nothing and with code 02 on any exception. onProcessingEvent(true) is
     * sent before the work and onProcessingEvent(false) after either outcome, so listeners can
     * show a busy state.
     */
    @ReactMethod
    public void detectObject(String base64, Promise promise) {
        try {
            Bitmap workingImage = ImageUtils.decodeBase64ToBitmap(base64);
            // The same orientation is later passed to the second detector as well, so the cropped
            // screen reuses the photo's orientation.
            int orientation = ImageUtils.getOrientationFromBase64(base64);
            detectionEventListener.onProcessingEvent(true);
             // Detection runs on this resized bitmap, so the screen box is in its coordinates,
             // which is the same bitmap cropScreenOnImage cuts from.
             workingImage = ImageUtils.getResizedBitmap(workingImage, ObjectDetectionConstants.INPUT_WIDTH, ObjectDetectionConstants.INPUT_HEIGHT);
            WritableMap resultMap = Arguments.createMap();
            ObjectDetectionResult screenDetectionResult = dijitalScreenDetector.detect(workingImage, orientation);
            resultMap.putMap("detectedScreen", ObjectDetectionConstants.mapResults(screenDetectionResult));
            if (screenDetectionResult.detections.size() > 0) {
                // Only the first detection is used as the screen; any others are ignored.
                Bitmap screenImage = ImageUtils.cropScreenOnImage(screenDetectionResult.detections.get(0), workingImage);
                // The crop is scaled to the fixed input size before the second model sees it.
                screenImage = ImageUtils.getResizedBitmap(screenImage, ObjectDetectionConstants.INPUT_WIDTH, ObjectDetectionConstants.INPUT_HEIGHT);
                WritableMap screenDetectionMap = Arguments.createMap();
                screenDetectionMap.putString("image", ImageUtils.encodeBitmapToBase64(screenImage));
                screenDetectionMap.putMap("detectedScreen", ObjectDetectionConstants.mapResults(screenDetectionResult));
                // Lets JavaScript show the cropped screen before digit detection finishes.
                detectionEventListener.onScreenDetected(screenDetectionMap);
                ObjectDetectionResult dijitDetectionResult = dijitDetector.detect(screenImage, orientation);
                resultMap.putMap("dijitResults", ObjectDetectionConstants.mapResults(dijitDetectionResult));
                detectionEventListener.onResultEvent(resultMap);
                // resultMap has already been handed to the results event, so the promise is
                // resolved with a copy.
                promise.resolve(resultMap.copy());
            } else {
                // Both an error event and a rejection are raised, so event listeners and the
                // caller each learn of the miss.
                detectionEventListener.onErrorEvent("Sonuç bulunamadı.");
                promise.reject("03", "Sonuç bulunamadı");
            }
            detectionEventListener.onProcessingEvent(false);
        } catch (Exception e) {
            // The processing flag is cleared here too, because the exception skips the call after
            // the if/else.
            detectionEventListener.onProcessingEvent(false);
            promise.reject("02", "Sayaç okuma işleminde hata oluştu", e);
        }
    }

    @Override
    public String getName() {
        return "DijitalDijitWorkerModule";
    }
}
