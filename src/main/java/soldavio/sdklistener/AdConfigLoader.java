/*
 * Fetches ad settings from the backend with the given token and converts the response into an
 * AppConfig: type, app id and app key are copied across, and the placement config, a JSON string,
 * is parsed by Gson into a list of ArchiveManager entries. Failures are logged and passed on with
 * their code and message.
 */
package soldavio.sdklistener;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import soldavio.archive.AppConfig;
import soldavio.archive.ArchiveManager;
import soldavio.model.AdConfigResponse;
import soldavio.role.ActivationApi;
import soldavio.role.Callback2;
import soldavio.util.Logger;

public class AdConfigLoader {

    public interface AdConfigCallback {
        void onSuccess(AppConfig config);
        void onFailure(int code, String message);
    }

    public static void loadAdConfig(Context context, String token, final AdConfigCallback callback) {
        ActivationApi.requestAdConfig(context, token, new Callback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse res) {
                String configStr = res.getData().getPlacementConfig();
                AppConfig appConfig = new AppConfig();
                appConfig.setType(res.getData().getType());
                appConfig.setAppId(res.getData().getAppId());
                appConfig.setAppKey(res.getData().getAppKey());
                List<ArchiveManager> placementList = new ArrayList<>();
                // Gson returns null for a null or empty string, so the AppConfig can end up
                // carrying a null placement list.
                placementList = new Gson().fromJson(configStr, new TypeToken<ArrayList<ArchiveManager>>(){}.getType());
                appConfig.setAdvPlacementModelList(placementList);
                // A null callback is allowed; the result is then dropped.
                if (null != callback) {
                    callback.onSuccess(appConfig);
                }
            }
            @Override
            public void onFail(int code, String message) {
                Logger.log("获取SDK后台广告参数失败：" + message);
                if (null != callback) {
                    callback.onFailure(code, message);
                }
            }
        });
    }
}
