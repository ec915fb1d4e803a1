package com.zenlanor.security.utils;

import com.zenlanor.security.SecurityApplication;

import java.io.File;

public class FileUtil {

    /**
     * files/cycleanbases.db, where the clean database is copied out of the APK.
     */
    public static String getCleanDbPath() {
        return addSlash(SecurityApplication.getInstance().getFilesDir().getAbsolutePath()) + "cycleanbases.db";
    }

    public static String addSlash(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * Deletes a file, or a folder with all it holds; true when nothing is left at the path.
     */
    public static boolean deleteFileWithFolder(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileWithFolder(child.getPath());
            }
        }
        file.delete();
        return !file.exists();
    }
}
