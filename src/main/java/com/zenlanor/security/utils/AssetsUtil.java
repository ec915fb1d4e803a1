/*
 * Streams one APK asset into a file in 8 KB chunks, reporting success as a boolean.
 */
package com.zenlanor.security.utils;

import com.zenlanor.security.SecurityApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {

    /**
     * Copies an asset of the APK to dest, making its folder; true when copied.
     */
    public static boolean copyFileFromApk(String asset, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = SecurityApplication.getInstance().getAssets().open(asset);
            // A dest with no parent folder makes getParentFile return null, and the resulting
            // exception is caught and returns false.
            new File(dest).getParentFile().mkdirs();
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The finally block still closes both streams before this value is returned.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset or an unwritable path, ends here.
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
