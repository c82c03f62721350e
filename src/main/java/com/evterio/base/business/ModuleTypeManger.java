/*
 * Returns the code for the two live module names.
 */
package com.evterio.base.business;

/**
 * Maps a module type's display name to the type code the server files modules under.
 */
public class ModuleTypeManger {

    public static String getWordType(String name) {
        switch (name) {
            case "音频直播":
                return "audiolive";
            case "视频直播":
                return "videolive";
            // Any other name is returned unchanged as its own code.
            default:
                return name;
        }
    }
}
