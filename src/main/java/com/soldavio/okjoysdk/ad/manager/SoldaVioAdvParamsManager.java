/*
 * Fetches ad parameters for a game from the SDK backend and hands them on as an AppConfig.
 * SdkApi.getAdvParams makes the request; its callback copies type, app ID and app key, parses the
 * placement JSON into a list, then passes the config, or the error code and message, to the
 * optional LoadParamsListener.
 */
package com.soldavio.okjoysdk.ad.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdPlacementModel;
import soldavio.archive.AppConfig;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import java.util.ArrayList;
import java.util.List;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.SdkConfig;

public class SoldaVioAdvParamsManager {

    /**
     * onSuccess receives the mapped config; onFailure receives the backend's code and message
     * unchanged.
     */
    public interface LoadParamsListener {
        void onSuccess(AppConfig model);

        void onFailure(int code, String errorMsg);
    }

    /**
     * Fetches ad parameters for gameID from the SDK backend and maps them into an
     * AppConfig. The listener may be null.
     */
    public static void loadParams(Context mContext, String gameID, final LoadParamsListener listener) {
        SdkApi.getAdvParams(mContext, gameID, new ValueCallback<SdkConfig>() {
            @Override
            public void onSuccess(SdkConfig sdkConfig) {
                String adPlacementJson = sdkConfig.getConfig().getAdPlacementJson();
                AppConfig advParamsModel = new AppConfig();
                advParamsModel.setType(sdkConfig.getConfig().getType());
                advParamsModel.setAppId(sdkConfig.getConfig().getAppId());
                advParamsModel.setAppKey(sdkConfig.getConfig().getAppKey());
                Gson gson = new Gson();
                List<SoldaVioAdPlacementModel> adPlacementList = new ArrayList<>();
                // The JSON must be an array of placement objects. Gson returns null for a null or
                // empty string, so the stored list can be null, and malformed JSON throws from
                // inside this callback.
                adPlacementList = gson.fromJson(adPlacementJson,
                        new TypeToken<ArrayList<SoldaVioAdPlacementModel>>() {}.getType());
                advParamsModel.setAdvPlacementModelList(adPlacementList);
                if (listener != null) { listener.onSuccess(advParamsModel); }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures are logged at debug level only, then forwarded when a listener was
                // given.
                SoldaVioLogUtil.d("获取SDK后台广告参数失败：" + msg);
                if (listener != null) { listener.onFailure(code, msg); }
            }
        });
    }
}
