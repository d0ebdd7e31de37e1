package com.valsarix.models;

/**
 * One element of Predictions.
 */
public class Prediction {
}
