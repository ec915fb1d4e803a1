package com.zenlanor.security.junk;

import java.io.Serializable;

/**
 * Base of every junk item: its size in bytes and whether it is checked for cleaning.
 */
public class JunkBase implements Serializable {

    private long mSize;
    private boolean mChecked;

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    /**
     * The key under which the item's checked state is stored; items with a path or package name
     * give that instead.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
