package com.zenlanor.security.junk.advfolder;

import com.zenlanor.security.junk.PathJunk;

/**
 * A folder left by an ad library.
 */
public class AdvFolderJunk extends PathJunk {

    public AdvFolderJunk(String path) {
        super(path);
    }
}
