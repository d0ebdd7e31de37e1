// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// threads and delegates change nothing in this single-threaded stand-in.
package org.tensorflow.lite.task.core;

public class BaseOptions {
  public static Builder builder() {
    return new Builder();
  }

  /**
   * All settings are ignored, while TensorFlow Lite applies threads and delegates.
   */
  public static class Builder {
    public Builder setNumThreads(int numThreads) {
      return this;
    }

    public Builder useGpu() {
      return this;
    }

    public Builder useNnapi() {
      return this;
    }

    public BaseOptions build() {
      return new BaseOptions();
    }
  }
}
