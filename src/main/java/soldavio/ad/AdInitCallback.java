/*
 * Turns the ad settings sent back by the backend into a TopOn SDK start-up. onSuccess copies
 * appid, appkey, type and the JSON placement list into an AppConfig. It then checks them in this
 * order: missing appId, missing appKey, empty placement list. Each failed check clears the
 * manager's init flag, stores a message in manager.errorMessage and passes it to the context's
 * InitOnListener. Only when all three pass does it call ATSDK.init, set the flag and store the
 * list on the manager. onFail takes the same failure path with the backend's error text.
 */
package soldavio.ad;

import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.google.gson.Gson;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdPlacementModel;
import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

import soldavio.api.ValueCallback;
import soldavio.archive.AppConfig;
import soldavio.response.SdkConfig;
import soldavio.util.SoldaVioSdk;

import java.util.ArrayList;

public final class AdInitCallback implements ValueCallback<SdkConfig> {

    public final AdInitTarget initTarget;

    public AdInitCallback(AdInitTarget initTarget) {

        this.initTarget = initTarget;
    }

    @Override
    public void onSuccess (SdkConfig data) {

        // data and data.data are dereferenced before any check, so both must be non-null.
        String advPlacementModels = data.data.adplacement;

        AppConfig adInitConfig = new AppConfig ();
        adInitConfig.type = data.data.getType ();
        adInitConfig.appId = data.data.appid;
        adInitConfig.appKey = data.data.appkey;
        // The empty list is replaced by the parse result, so a null result from Gson reaches the
        // null-or-empty check further down and fails there.
        ArrayList<SoldaVioAdPlacementModel> list = new ArrayList<> ();
        // The placement list arrives as a JSON string and is parsed into SoldaVioAdPlacementModel
        // objects.
        list = new Gson ().fromJson (advPlacementModels, new ArrayListTypeToken (this).getType ());
        adInitConfig.advPlacementModelList = list;

        // With no target the JSON is still parsed, but nothing is started or reported.
        if (initTarget == null) {

            return;
        }

        String errorMessage;
        // The target must be an AdInitContext; any other AdInitTarget throws ClassCastException
        // here.
        AdInitContext target = (AdInitContext) initTarget;
        // Because the checks run in order, a config missing both appId and appKey reports only the
        // appId message.
        if (TextUtils.isEmpty (adInitConfig.appId)) {

            SoldaVioTopOnAdManager.setInitFlag (target.manager, false);
            errorMessage = "后台未配置 TopOn appId";
            target.manager.errorMessage = errorMessage;
            if (target.callback == null) {

                return;
            }

            target.callback.onFailure (errorMessage);
        } else if (TextUtils.isEmpty (adInitConfig.appKey)) {

            SoldaVioTopOnAdManager.setInitFlag (target.manager, false);
            errorMessage = "后台未配置 TopOn appKey";
            target.manager.errorMessage = errorMessage;
            if (target.callback == null) {

                return;
            }

            target.callback.onFailure (errorMessage);
        } else if (adInitConfig.advPlacementModelList != null && adInitConfig.advPlacementModelList.size () > 0) {

            // The SDK is started with the context's Context before the flag is set. This is the
            // only branch that sets the flag to true.
            ATSDK.init (target.context, adInitConfig.appId, adInitConfig.appKey);
            SoldaVioTopOnAdManager.setInitFlag (target.manager, true);
            target.manager.placementList = adInitConfig.advPlacementModelList;
            // Success goes to the global SoldaVioSdk.adInitListener. target.callback only decides
            // whether that report is sent.
            if (target.callback == null) {

                return;
            }

            SoldaVioSdkAdInitListener adInitListener = SoldaVioSdk.adInitListener;
            if (adInitListener != null) {

                adInitListener.onSuccess (new SoldaVioSdkAdInitCallBackModel ("广告初始化成功"));
            }
        } else {

            SoldaVioTopOnAdManager.setInitFlag (target.manager, false);
            errorMessage = "后台未配置广告位id";
            target.manager.errorMessage = errorMessage;
            if (target.callback == null) {

                return;
            }

            target.callback.onFailure (errorMessage);
        }
    }

    @Override
    public void onFail(int status, String error) {

        // The status code is neither logged nor forwarded; only the error text reaches the manager
        // and the listener.
        SoldaVioSdk.logInfo("获取SDK后台广告参数失败："+error);
        if (initTarget != null) {

            AdInitContext target = (AdInitContext) initTarget;
            SoldaVioTopOnAdManager.setInitFlag (target.manager, false);
            target.manager.errorMessage = error;
            if (target.callback != null)
                target.callback.onFailure (error);
        }
    }
}
