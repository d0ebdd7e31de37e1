/*
 * Wraps a TensorFlow Lite Task ImageClassifier built from a model file with a score threshold,
 * result limit, thread count and hardware delegate. The constructor copies these settings from
 * ObjecDetectionHelperOptions and builds the classifier at once through setupImageClassifier.
 * detect turns the bitmap upright with Rot90Op and classifies it, first rebuilding the classifier
 * if clearImageClassifier has dropped it. The setters change only stored fields, so a new
 * threshold, thread count or delegate takes effect at the next rebuild after clearImageClassifier,
 * not on an existing classifier.
 */
package com.valsarix.objectdetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

import org.tensorflow.lite.gpu.CompatibilityList;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.Rot90Op;
import org.tensorflow.lite.task.core.BaseOptions;
import org.tensorflow.lite.task.vision.classifier.Classifications;
import org.tensorflow.lite.task.vision.classifier.ImageClassifier;

public class ImageClassifierHelper {
    private static final String TAG = "ImageClassifierHelper";
    private float threshold;
    private int numThreads;
    private int maxResults;
    private int currentDelegate;
    private String modelName;
    private int currentModel;
    private static final int DELEGATE_CPU = ObjectDetectionConstants.DELEGATE_CPU;
    private static final int DELEGATE_GPU = ObjectDetectionConstants.DELEGATE_GPU;
    private static final int DELEGATE_NNAPI = ObjectDetectionConstants.DELEGATE_NNAPI;
    private final Context context;
    private ImageClassifier imageClassifier;


    public ImageClassifierHelper(ObjecDetectionHelperOptions options, int delegate, String modelName, Context context) {
        this.threshold = options.threshold;
        this.numThreads = options.numThreads;
        this.maxResults = options.maxResults;
        this.modelName = modelName;
        this.currentDelegate = delegate;
        this.context = context;
        setupImageClassifier();
    }

    /**
     * A null options argument falls back to the builder defaults (threshold 0.5, two threads,
     * three results); the helper always starts on the CPU delegate.
     */
    public static ImageClassifierHelper create(String modelName, Context context, @Nullable ObjecDetectionHelperOptions options) {
        ObjecDetectionHelperOptions helperOptions = new ObjecDetectionHelperOptionsBuilder().createObjecDetectionHelperOptions();
        helperOptions = options == null ? helperOptions : options;
        return new ImageClassifierHelper(helperOptions, DELEGATE_CPU, modelName, context);
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public int getNumThreads() {
        return numThreads;
    }

    public void setNumThreads(int numThreads) {
        this.numThreads = numThreads;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Expected values are the DELEGATE_ constants; any other value matches no case in
     * setupImageClassifier, and the classifier is built with no accelerator, as for CPU.
     */
    public void setCurrentDelegate(int delegate) {
        this.currentDelegate = delegate;
    }

    public void setCurrentModel(int model) {
        this.currentModel = model;
    }

    public void setEnableCPUUsage() {
        this.currentDelegate = DELEGATE_CPU;
    }

    public void setEnableGPUUsage() {
        this.currentDelegate = DELEGATE_GPU;
    }

    public void setEnableNNAPIUsage() {
        this.currentDelegate = DELEGATE_NNAPI;
    }


    /**
     * Builds classifier options from the current fields and loads the model named by modelName
     * through the context, replacing imageClassifier. It throws Error, not an Exception, when GPU
     * is chosen but unsupported or when the model fails to load, so callers that catch Exception
     * do not catch these.
     */
    private void setupImageClassifier() {
        // Detektör için gerekli ayarlar
        ImageClassifier.ImageClassifierOptions.Builder optionsBuilder =
                ImageClassifier.ImageClassifierOptions.builder()
                        .setScoreThreshold(threshold)
                        .setMaxResults(maxResults);

        // Detektörün hangi donanımı (hangi delegeyi) kullanacağına göre yapılandırma
        BaseOptions.Builder baseOptionsAccelerationBuilder = BaseOptions.builder().setNumThreads(numThreads);
        switch (currentDelegate) {
            case DELEGATE_CPU:
                // Varsayılan
                break;
            case DELEGATE_GPU:
                // Donanım uyumunu kontrol edin
                CompatibilityList compatibilityList = new CompatibilityList();
                // CompatibilityList checks whether the GPU delegate can run on this device before
                // useGpu is set.
                if (compatibilityList.isDelegateSupportedOnThisDevice()) {
                    baseOptionsAccelerationBuilder.useGpu();
                } else {
                    // Cihaz GPU desteklemiyorsa hata fırlatıp çalışmayı durdurun
                    throw new Error("GPU is not supported on  this device");
                }
                break;
            case DELEGATE_NNAPI:
                baseOptionsAccelerationBuilder.useNnapi();
                break;
        }
        try {
            optionsBuilder.setBaseOptions(baseOptionsAccelerationBuilder.build());
            // With a Context, createFromFileAndOptions loads modelName from the app's assets.
            imageClassifier = ImageClassifier.createFromFileAndOptions(context, modelName, optionsBuilder.build());
        } catch (IOException e) {
            Log.e(TAG, "TFLite failed to load model with error: " + e.getMessage());
            // The IOException is logged and rethrown as an Error that carries its message.
            throw new Error("Image classifier failed to initialize. See error logs for details. " + "TFLite failed to load model with error:" + e.getMessage());
        }
    }

    /**
     * imageRotation is in degrees and Rot90Op takes quarter turns, so negating and dividing by 90
     * undoes the rotation: 90 becomes -1 and 270 becomes -3. Integer division truncates other
     * values, so 135 gives -1.
     */
    public List<Classifications> detect(Bitmap image, int imageRotation) {
        if (imageClassifier == null) {
            setupImageClassifier();
        }

        // Çıkarım zamanını ölçmek için zamanı alın
        long inferenceTime = SystemClock.uptimeMillis();
        // Girdi görüntüyü sınıflandırma işlemi için hazırlayın. Girdi görüntü dönme, boyut, ...
        // Modelinizin belirli bir boyut ve dönme değerine sahip bir giriş görüntüsü beklemesi durumunda
        // değerleri buna göre güncellemek gerekli.
        ImageProcessor imageProcessor = new ImageProcessor.Builder()
                .add(new Rot90Op(-imageRotation / 90))
                .build();

        // Nesne sınıflandırmayı çalıştırın ve sonuçları elde edin
        TensorImage tensorImage = imageProcessor.process(TensorImage.fromBitmap(image));
        List<Classifications> results = imageClassifier.classify(tensorImage);

        inferenceTime = SystemClock.uptimeMillis() - inferenceTime;

        //  Sonuçları döndürün
        return results;
    }

    /**
     * Drops the reference, so the next detect builds a new classifier with the current settings.
     */
    public void clearImageClassifier() {
        imageClassifier = null;
    }
}
