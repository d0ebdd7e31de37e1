/*
 * Runs a chain of on-device object detection models over one image for React Native, with each
 * model working on the previous model's output. runAIForCustomOptions walks the aiModels array in
 * order and turns each entry into a CustomAIModel through parseDataFromReadableMap. It hands that
 * entry and the current bitmap to runAI, which builds a detector from the model file, resizes the
 * image to the model's input size, detects, and releases the detector. Between stages the image is
 * cropped to the first detection, so each model narrows the area the next one sees. The results of
 * every stage go into one map that resolves the promise.
 */
package com.valsarix.ai;

import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.valsarix.models.CustomAIModel;
import com.valsarix.models.CustomAIModelResponse;
import com.valsarix.models.HyperParameter;
import com.valsarix.objectdetection.ObjecDetectionHelperOptions;
import com.valsarix.objectdetection.ObjectDetectionConstants;
import com.valsarix.objectdetection.ObjectDetectionHelper;
import com.valsarix.objectdetection.ObjectDetectionResult;
import com.valsarix.utils.FileUtils;
import com.valsarix.utils.ImageUtils;
import com.valsarix.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIModelManager extends ReactContextBaseJavaModule {
    /**
     * Thread count passed to every detector built in runAI; request data cannot change it.
     */
    private final int numThreads = 2;
    private ReactApplicationContext ctx;
    private AIModelManagerEventListener aiModelManagerEventListener;

    public AIModelManager(ReactApplicationContext reactContext) {
        ctx = reactContext;
        aiModelManagerEventListener = new AIModelManagerEventListener(reactContext);
    }


    /**
     * Expects request to hold a name, used only in error messages, and an aiModels array of model
     * maps in run order; base64Image is passed to ImageUtils.readImageFromPath. The promise
     * resolves with orjinalImage, a detections array with one entry per model, and
     * lastModelResponse for the final model. It rejects with code 02 as soon as any stage finds
     * nothing, and with code 01 for any thrown exception such as a missing model file.
     */
    @ReactMethod
    public void runAIForCustomOptions(ReadableMap request, String base64Image, Promise promise) {
        try {
            String name = request.getString("name");
            ReadableArray models = request.getArray("aiModels");
            List<CustomAIModelResponse> responses = new ArrayList<>();
            WritableMap writableResponse = Arguments.createMap();
            WritableArray detections = Arguments.createArray();
            Bitmap orjinalImage = ImageUtils.readImageFromPath(base64Image);
            // Holds the image fed to the next stage: it starts as the original, is replaced by
            // each stage's resized output and then, if another stage follows, by its crop.
            Bitmap responsedBitmap = orjinalImage;
            writableResponse.putString("orjinalImage", ImageUtils.encodeBitmapToBase64(orjinalImage));
            for (int i = 0; i < models.size(); i++) {
                CustomAIModel currentAiModel = parseDataFromReadableMap(models.getMap(i));
                CustomAIModelResponse customAIModelResponse = runAI(name, currentAiModel, responsedBitmap);
                responses.add(customAIModelResponse);
                // runAI returns the resized bitmap, so the image stored for this stage is at the
                // model's input size, not the original size.
                responsedBitmap = customAIModelResponse.getImage();
                WritableMap currentModelResult = Arguments.createMap();
                currentModelResult.putString("modelCode", currentAiModel.getCode());
                currentModelResult.putString("image", ImageUtils.encodeBitmapToBase64(responsedBitmap));
                currentModelResult.putMap("result", ObjectDetectionConstants.mapResults(customAIModelResponse.getResult()));
                detections.pushMap(currentModelResult);
                // The crop happens only when another model follows; with three models, stages 0
                // and 1 crop to their first detection and stage 2 keeps its full resized image for
                // lastModelResponse.
                if (i < models.size() - 1) {
                    if (customAIModelResponse.getResult().detections.size() > 0) {
                        responsedBitmap = ImageUtils.cropScreenOnImage(customAIModelResponse.getResult().detections.get(0), responsedBitmap);
                    }
                }
                // Checked after this stage has been pushed to detections, but the rejection
                // discards the whole response, so no partial result reaches the caller.
                if (customAIModelResponse.getResult().detections.size() == 0) {
                    promise.reject("02", "Sonuç bulunamadı. Lütfen daha sonra tekrar deneyiniz.");
                    return;
                }
                // lastModelResponse repeats the final detections entry; because the crop above is
                // skipped on the last stage, its image is that stage's resized input.
                if (i == models.size() - 1) {
                    WritableMap lastModelResponse = Arguments.createMap();
                    lastModelResponse.putString("modelCode", currentAiModel.getCode());
                    lastModelResponse.putString("image", ImageUtils.encodeBitmapToBase64(responsedBitmap));
                    lastModelResponse.putMap("result", ObjectDetectionConstants.mapResults(customAIModelResponse.getResult()));
                    writableResponse.putMap("lastModelResponse", lastModelResponse);
                }
            }
            writableResponse.putArray("detections", detections);
            promise.resolve(writableResponse);
            return;
        } catch (Exception exception) {
            // Every failure, including the missing-file exception from runAI and JSON conversion
            // errors, ends here and rejects with code 01 and the exception's localized message.
            Log.d("runAIForCustomOptions", exception.getMessage());
            promise.reject("01", exception.getLocalizedMessage());
            return;
        }

    }

    private CustomAIModel parseDataFromReadableMap(ReadableMap data) throws JSONException {
        JSONObject rootObject = MapUtils.convertMapToJson(data);
        Gson gson = new Gson();
        return gson.fromJson(rootObject.toString(), CustomAIModel.class);
    }

    /**
     * Throws before building anything if no model file is at localFilePath. A null hyperParameter
     * is replaced inside ObjecDetectionHelperOptions by the default input width and height, so the
     * resize below always has a size. The detector is created for this call and cleared after
     * detection, so nothing is cached between requests.
     */
    private CustomAIModelResponse runAI(String requestName, CustomAIModel aiModelParameters, Bitmap workingImage) throws Exception {
        Bitmap resizedImage;
        String modelCode = aiModelParameters.getCode();
        Boolean fileExist = FileUtils.fileExist(aiModelParameters.getLocalFilePath());
        HyperParameter hyperParameter = aiModelParameters.getHyperParameter();
        if (!fileExist) {
            throw new Exception(String.format("'%s' için '%s' kodlu model dosyası cihazınızda bulunamadı.", requestName, modelCode));
        }
        // threshold arrives as a double from JSON and is narrowed to float for the helper options.
        float threshold = (float) aiModelParameters.getThreshold();
        int maxResults = aiModelParameters.getMaxResult();
        ObjecDetectionHelperOptions options = new ObjecDetectionHelperOptions(threshold, numThreads, maxResults, hyperParameter);
        ObjectDetectionHelper detector = ObjectDetectionHelper.create(aiModelParameters.getLocalFilePath(), ctx, options);
        resizedImage = ImageUtils.getResizedBitmap(workingImage, options.hyperParameter.getWidth(), options.hyperParameter.getHeight());
        ObjectDetectionResult detectionResult = detector.detect(resizedImage, ImageUtils.getOrientationFromBitmap(resizedImage));
        CustomAIModelResponse response = new CustomAIModelResponse();
        response.setImage(resizedImage);
        response.setResult(detectionResult);
        response.setModelCode(modelCode);
        detector.clearObjectDetector();
        return response;
    }

    /**
     * The name JavaScript uses to reach this module through NativeModules.
     */
    @Override
    public String getName() {
        return "AIModelManager";
    }
}
