/*
 * Moves a file by renaming it, and either returns the outcome or reports it through a
 * SaveImageListener callback.
 */
package com.belsaro.dinyan.util;

import com.belsaro.dinyan.myinterface.SaveImageListener;

import java.io.File;

public class FileManager {

    //移动文件(源文件，移动后的路径：最后为文件名，如:1.txt)
    public static boolean moveFile(String sourcePath, String targetPath) {
        File sFile = new File(sourcePath);
        File tFile = new File(targetPath);
        if (!sFile.exists()) {
            return false;
        }
        // Returns false both when the source is missing and when File.renameTo fails, for example
        // because the target directory does not exist.
        return sFile.renameTo(tFile);
    }

    /**
     * Calls the listener exactly once, synchronously, with the same result the boolean variant
     * would return.
     */
    public static void moveFile(String sourcePath, String targetPath, SaveImageListener listener) {
        File sFile = new File(sourcePath);
        File tFile = new File(targetPath);
        if (!sFile.exists()) {
            listener.saveListener(false);
            return;
        }
        boolean renameTo = sFile.renameTo(tFile);
        if (renameTo) {
            listener.saveListener(true);
        } else {
            listener.saveListener(false);
        }

    }
}
