package com.zenlanor.security.junk.thumbnail;

import com.zenlanor.security.junk.JunkBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the paths of the thumbnail files found by a scan.
 */
public class ThumbnailJunk extends JunkBase {

    private List<String> mThumbnailPaths = new ArrayList<String>();

    public List<String> getmThumbnailPaths() {
        return mThumbnailPaths;
    }
}
