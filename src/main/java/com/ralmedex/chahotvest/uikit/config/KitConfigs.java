/*
 * Holds the kit's GeneralConfig; the setter stores the object it is given.
 */
package com.ralmedex.chahotvest.uikit.config;

public class KitConfigs {
    private GeneralConfig generalConfig;

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }
}
