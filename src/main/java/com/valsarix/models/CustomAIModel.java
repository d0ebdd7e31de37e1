/*
 * Holds one model entry of an AI request as Gson binds it from the request JSON; each field maps
 * to the JSON key in its @SerializedName annotation and has a plain getter and setter. runAI in
 * AIModelManager reads code, localFilePath, threshold, maxResult and hyperParameter from it, and
 * the other fields are only carried along.
 */
package com.valsarix.models;

import com.google.gson.annotations.SerializedName;

public class CustomAIModel {
    @SerializedName("aiModelId")
    private int aiModelId;

    @SerializedName("code")
    private String code;

    @SerializedName("modelOrder")
    private int modelOrder;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("fileUrl")
    private String fileUrl;

    /**
     * Path of the model file on the device; runAI checks that it exists and loads the detector
     * from it.
     */
    @SerializedName("localFilePath")
    private String localFilePath;

    /**
     * Minimum score passed to the detector; runAI narrows it to float.
     */
    @SerializedName("threshold")
    private double threshold;

    /**
     * Upper limit on the detections the detector returns for this model.
     */
    @SerializedName("maxResult")
    private int maxResult;

    /**
     * Supplies the width and height the image is resized to before detection; when null,
     * ObjecDetectionHelperOptions falls back to the default input size.
     */
    @SerializedName("hyperParameter")
    private HyperParameter hyperParameter;

    @SerializedName("isOfflineEnabled")
    private boolean isOfflineEnabled;

    public int getAiModelId() {
        return aiModelId;
    }

    public void setAiModelId(int aiModelId) {
        this.aiModelId = aiModelId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getModelOrder() {
        return modelOrder;
    }

    public void setModelOrder(int modelOrder) {
        this.modelOrder = modelOrder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public int getMaxResult() {
        return maxResult;
    }

    public void setMaxResult(int maxResult) {
        this.maxResult = maxResult;
    }

    public HyperParameter getHyperParameter() {
        return hyperParameter;
    }

    public void setHyperParameter(HyperParameter hyperParameter) {
        this.hyperParameter = hyperParameter;
    }

    public boolean isOfflineEnabled() {
        return isOfflineEnabled;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        isOfflineEnabled = offlineEnabled;
    }
}
