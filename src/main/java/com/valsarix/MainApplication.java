/*
 * Builds the React Native host the app runs on: the application owns one host for its whole life,
 * and the host's package list, shared storage first and object detection second, decides which
 * native modules JS can reach by name.
 */
package com.valsarix;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.valsarix.objectdetection.ObjectDetectionPackage;
import com.valsarix.sharedstorage.SharedStoragePackage;

import java.util.Arrays;
import java.util.List;

/**
 * The application: its React Native host lists the packages that make the native modules JS calls.
 */
public class MainApplication extends Application implements ReactApplication {
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new SharedStoragePackage(), new ObjectDetectionPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
