/*
 * Declares the app config store, with banners and the image base URL read from the saved config.
 */
package com.evsavia.doll.model;

import com.evsavia.common.BaseModel;
import com.evsavia.doll.data.Banner;
import com.evsavia.doll.response.AppConfigResponse;

import java.util.List;

public interface IConfigModel extends BaseModel {

    void saveConfig(AppConfigResponse config);

    AppConfigResponse getConfig();

    List<Banner> getBanners();

    String getBaseImageUrl();
}
