package com.zenlanor.security.jni;

import com.zenlanor.security.SecurityApplication;
import com.zenlanor.security.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Loads lib&lt;name&gt;.so from the app's files directory, where an update puts it.
 */
public class LibLoadUtils {

    private File mLibFile;
    private RandomAccessFile mOpened;

    public LibLoadUtils(String lib) {
        mLibFile = new File(SecurityApplication.getInstance().getFilesDir(), "lib" + lib + ".so");
    }

    /**
     * Loads the file and records its size; false when there is no such file.
     */
    public boolean load() {
        if (!mLibFile.isFile()) {
            return false;
        }
        try {
            // Held open while it loads, so the size recorded is that of the file loaded.
            mOpened = new RandomAccessFile(mLibFile, "r");
            long size = mOpened.length();
            System.load(mLibFile.getAbsolutePath());
            SharedPreferenceUtil.setLibSoSize(mLibFile.getAbsolutePath(), size);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True while the file still has the size recorded when it was loaded.
     */
    public boolean isLibraryOk() {
        return mLibFile.isFile()
                && mLibFile.length() == SharedPreferenceUtil.getLibSoSize(mLibFile.getAbsolutePath());
    }

    public void close() {
        try {
            if (mOpened != null) {
                mOpened.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOpened = null;
    }
}
