/*
 * Stand-in for the vivo ad SDK (com.vivo.mobilead), which no registry here serves and which needs vivo's
 * ad service: a plain local version that lets the game's code run. Its banner is a solid-colour view.
 */
package com.vivo.mobilead.util;

public class VOpenLog {

    /** The stand-in always logs through android.util.Log. */
    public static void setEnableLog(boolean enable) {
    }
}
