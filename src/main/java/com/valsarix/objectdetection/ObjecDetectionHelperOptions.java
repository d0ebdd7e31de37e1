/*
 * Holds the settings for one detector: score threshold, thread count, result limit and the input
 * size in a HyperParameter.
 */
package com.valsarix.objectdetection;

import com.valsarix.models.HyperParameter;

public class ObjecDetectionHelperOptions {
    /**
     * The only constructor overwrites these initial values.
     */
    public float threshold = 0.1f;
    public int numThreads = 2;
    public int maxResults = 9;
    public HyperParameter hyperParameter;
    // Constructor

    public ObjecDetectionHelperOptions(float threshold, int numThreads, int maxResults, HyperParameter hyperParameter) {
        this.threshold = threshold;
        this.numThreads = numThreads;
        this.maxResults = maxResults;
        // A null hyperParameter is replaced by one set to ObjectDetectionConstants.INPUT_WIDTH and
        // INPUT_HEIGHT, so hyperParameter is not null after construction.
        if (hyperParameter != null) {
            this.hyperParameter = hyperParameter;
        } else {
            HyperParameter ht = new HyperParameter();
            ht.setWidth(ObjectDetectionConstants.INPUT_WIDTH);
            ht.setHeight(ObjectDetectionConstants.INPUT_HEIGHT);
            this.hyperParameter = ht;
        }
    }


}
