/*
 * Fluent builder for ObjecDetectionHelperOptions whose defaults (threshold 0.5, two threads, three
 * results) differ from the initial field values in the options class; each setter returns the
 * builder for chaining.
 */
package com.valsarix.objectdetection;

public class ObjecDetectionHelperOptionsBuilder {
    private float threshold = 0.5f;
    private int numThreads = 2;
    private int maxResults = 3;

    public ObjecDetectionHelperOptionsBuilder setThreshold(float threshold) {
        this.threshold = threshold;
        return this;
    }

    public ObjecDetectionHelperOptionsBuilder setNumThreads(int numThreads) {
        this.numThreads = numThreads;
        return this;
    }

    public ObjecDetectionHelperOptionsBuilder setMaxResults(int maxResults) {
        this.maxResults = maxResults;
        return this;
    }

    /**
     * Always passes a null hyperParameter, so built options use the default input size.
     */
    public ObjecDetectionHelperOptions createObjecDetectionHelperOptions() {
        return new ObjecDetectionHelperOptions(this.threshold, this.numThreads, this.maxResults, null);
    }
}
