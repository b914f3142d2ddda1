/*
 * Keeps the app config in a process-wide singleton, holding the last value in memory and mirroring
 * it to SharedPreferences under "SP_CONFIG". The banner and image-URL getters both go through
 * getConfig, which loads the stored copy on first use.
 */
package com.evsavia.doll.model.imp;

import com.evsavia.common.utils.SharedPreferencesUtil;
import com.evsavia.doll.data.Banner;
import com.evsavia.doll.model.IConfigModel;
import com.evsavia.doll.response.AppConfigResponse;

import java.util.List;

public class ConfigModel implements IConfigModel {

    private static final ConfigModel ourInstance = new ConfigModel();
    private AppConfigResponse config;

    public static ConfigModel getInstance() {
        return ourInstance;
    }

    private ConfigModel() {
    }

    @Override
    public void saveConfig(AppConfigResponse config) {
        this.config = config;
        SharedPreferencesUtil.put("SP_CONFIG", config);
    }

    @Override
    public AppConfigResponse getConfig() {
        // Storage is read only while the field is null, so after a save or one successful load the
        // in-memory copy is returned directly.
        if (config == null) {
            config = (AppConfigResponse) SharedPreferencesUtil.getObj("SP_CONFIG", AppConfigResponse.class);
        }
        return config;
    }

    @Override
    public List<Banner> getBanners() {
        // Loads a saved config first, as getBaseImageUrl does.
        config = getConfig();
        return config != null ? config.banners : null;
    }

    @Override
    public String getBaseImageUrl() {
        config = getConfig();
        if (config != null) {
            // Appends a trailing slash, so an imgBaseUrl of "img" yields "img/". Null is returned
            // when no config is held or stored.
            return config.imgBaseUrl + "/";
        }
        return null;
    }
}
