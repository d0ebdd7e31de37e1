/*
 * Wraps a list of Prediction objects so they can be passed or serialized as one value.
 */
package com.valsarix.models;

import java.util.List;

public class Predictions {

    public List<Prediction> predictions;

    public Predictions(List<Prediction> predictions) {
        this.predictions = predictions;
    }
}
