package com.dalvifen.dictbox;

/**
 * Ad configuration. DictBoxApp.getAdConfig() hands out none.
 */
public class AdConfig {
}
