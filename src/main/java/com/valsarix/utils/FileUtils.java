package com.valsarix.utils;

import java.io.File;

public class FileUtils {
    /**
     * Checks whether a file exists at the given path.
     *
     * @param path file path
     * @return true if the file exists
     */
    public static Boolean fileExist(String path) {
      // Only existence is checked, so a directory at the path also counts.
      return new File(path).exists();
    }
}
