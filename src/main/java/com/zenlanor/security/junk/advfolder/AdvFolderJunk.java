package com.zenlanor.security.junk.advfolder;

import com.zenlanor.security.junk.JunkBase;

/**
 * A folder left by an ad library.
 */
public class AdvFolderJunk extends JunkBase {

    private String mPath;

    public AdvFolderJunk(String path) {
        mPath = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdvFolderJunk && mPath.equals(((AdvFolderJunk) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        return mPath;
    }
}
