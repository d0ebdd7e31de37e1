/*
 * Carries one model stage's output from runAI back to the pipeline loop in AIModelManager: the
 * resized image the model ran on, its detection result and the model code.
 */
package com.valsarix.models;

import android.graphics.Bitmap;

import com.valsarix.objectdetection.ObjectDetectionResult;

public class CustomAIModelResponse {
    /**
     * The image at the model's input size, which the next stage crops.
     */
    private Bitmap image;
    private ObjectDetectionResult result;

    private String modelCode;

    public Bitmap getImage() {
        return image;
    }

    public ObjectDetectionResult getResult() {
        return result;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setResult(ObjectDetectionResult result) {
        this.result = result;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
