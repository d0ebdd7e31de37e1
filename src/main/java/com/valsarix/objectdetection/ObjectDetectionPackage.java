/*
 * Hands the bridge both detection modules, each built over the context it is given, with
 * AIModelManager first; the worker's second constructor argument is always null here.
 */
package com.valsarix.objectdetection;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.valsarix.ai.AIModelManager;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the detection modules "AIModelManager" and "DijitalDijitWorkerModule".
 */
public class ObjectDetectionPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new AIModelManager(reactContext), new DijitalDijitWorker(reactContext, null));
    }
}
