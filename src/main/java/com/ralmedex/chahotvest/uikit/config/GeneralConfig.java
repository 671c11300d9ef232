package com.ralmedex.chahotvest.uikit.config;

/**
 * enabled switches the kit's own logging; appDir is where the kit keeps its files.
 */
public class GeneralConfig {
    private boolean enabled;
    private String appDir;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppDir(String appDir) {
        this.appDir = appDir;
    }
}
