package com.zenlanor.security.junk.emptyfolders;

import com.zenlanor.security.junk.JunkBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the paths of the empty folders found by a scan.
 */
public class EmptyFoldersJunk extends JunkBase {

    private List<String> mEmptyPaths = new ArrayList<String>();

    public List<String> getEmptyPaths() {
        return mEmptyPaths;
    }
}
