package com.zenlanor.security.junk.residual;

import com.zenlanor.security.junk.PathJunk;

/**
 * Files an uninstalled app left behind.
 */
public class ResidualJunk extends PathJunk {

    public ResidualJunk(String path) {
        super(path);
    }
}
