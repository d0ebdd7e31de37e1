// Stand-in for TensorFlow Lite (served only as Android AARs, its runtime is native Android code):
// what the detector's and the classifier's options share, a score threshold and a result limit.
package org.tensorflow.lite.task.core;

import java.util.List;

public class StandInOptions {
  public final float scoreThreshold;
  private final int maxResults;

  protected StandInOptions(Builder<?> builder) {
    scoreThreshold = builder.scoreThreshold;
    maxResults = builder.maxResults;
  }

  /** Cuts sorted results to at most maxResults; a negative limit keeps them all. */
  public <T> List<T> limit(List<T> results) {
    if (maxResults >= 0 && results.size() > maxResults) {
      results.subList(maxResults, results.size()).clear();
    }
    return results;
  }

  public static class Builder<B extends Builder<B>> {
    private float scoreThreshold;
    private int maxResults = -1;

    public B setScoreThreshold(float scoreThreshold) {
      this.scoreThreshold = scoreThreshold;
      return self();
    }

    public B setMaxResults(int maxResults) {
      this.maxResults = maxResults;
      return self();
    }

    /**
     * Ignores the options it is given, while TensorFlow Lite applies them.
     */
    public B setBaseOptions(BaseOptions baseOptions) {
      return self();
    }

    @SuppressWarnings("unchecked")
    private B self() {
      return (B) this;
    }
  }
}
