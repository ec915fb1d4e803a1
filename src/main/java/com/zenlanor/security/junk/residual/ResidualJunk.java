package com.zenlanor.security.junk.residual;

import com.zenlanor.security.junk.JunkBase;

/**
 * Files an uninstalled app left behind.
 */
public class ResidualJunk extends JunkBase {

    private String mPath;

    public ResidualJunk(String path) {
        mPath = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResidualJunk && mPath.equals(((ResidualJunk) o).mPath);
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
