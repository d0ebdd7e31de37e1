// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// no GPU delegate runs here.
package org.tensorflow.lite.gpu;

public class CompatibilityList {
  /**
   * Always false, unlike TensorFlow Lite's device check.
   */
  public boolean isDelegateSupportedOnThisDevice() {
    return false;
  }
}
