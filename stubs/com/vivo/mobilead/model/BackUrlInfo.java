/*
 * Stand-in for the vivo ad SDK (com.vivo.mobilead), which no registry here serves and which needs vivo's
 * ad service: a plain local version that lets the game's code run. Its banner is a solid-colour view.
 */
package com.vivo.mobilead.model;

public class BackUrlInfo {

    /** The stand-in's ads open no landing page, so there is nothing to go back from. */
    public BackUrlInfo(String backUrl, String btnName) {
    }
}
