package com.zenlanor.security.ScanEng;

import java.io.Serializable;

/**
 * What the scan engine said of an app: which engine, the verdict as a virus type, and the name of
 * what it found.
 */
public class MalInfo implements Serializable {

    public static final int VIRUS_TYPE_WHITE = 1;
    public static final int VIRUS_TYPE_BLACK = 2;
    public static final int VIRUS_TYPE_UNKNOWN = 4;

    public int engType;
    public int virusType = VIRUS_TYPE_UNKNOWN;
    public String virusName;

    public boolean isWhite() {
        return virusType == VIRUS_TYPE_WHITE;
    }

    public boolean isBlack() {
        return virusType == VIRUS_TYPE_BLACK;
    }

    public String getVirusName() {
        return virusName;
    }
}
