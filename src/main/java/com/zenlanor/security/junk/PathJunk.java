package com.zenlanor.security.junk;

/**
 * A junk item known by its path: two items of one type with the same path are the same item, as
 * the white list matches them.
 */
public class PathJunk extends JunkBase {

    private final String mPath;

    public PathJunk(String path) {
        mPath = path;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && mPath.equals(((PathJunk) o).mPath);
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
