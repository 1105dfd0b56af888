/*
 * Gathers device, app and configuration values into a ParamMap, signs them and encodes them as a
 * form body for requests. getBaseParams calls each getter once and keeps only the non-empty
 * results, and buildParams returns that map. Subclasses can override buildParams or any non-final
 * getter to add or change fields. buildSignedParams takes the map from buildParams, hashes any
 * password fields and adds a signature over all values. encodeBody turns the signed map into JSON,
 * then Base64, then URL encoding, behind a "data=" prefix.
 */
package soldavio.device;

import android.content.Context;
import android.util.Base64;

import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioOaidUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import soldavio.config.AdConfigHelper;
import soldavio.common.SignUtil;
import soldavio.emulator.EmulatorDetector;

import org.json.JSONObject;

public abstract class DeviceParamBuilder {

    /**
     * Context passed to every device and config lookup below; it is set once by the constructor.
     */
    public Context context;

    public DeviceParamBuilder(Context context) {
        this.context = context;
    }

    public String getSdkVersion() {
        return "1.7.5";
    }

    /**
     * putIfNotEmpty drops null and empty values, so a getter that returns nothing leaves its key
     * out of the map instead of sending an empty field; "body" is the only entry whose value is
     * fixed in this method.
     */
    public ParamMap getBaseParams() {
        ParamMap params = new ParamMap();

        params.putIfNotEmpty("deviceid", getDeviceId());
        params.putIfNotEmpty("gameid", getGameId());
        params.putIfNotEmpty("platform", getPlatform());
        params.putIfNotEmpty("adid", getAdId());
        params.putIfNotEmpty("os", getOs());
        params.putIfNotEmpty("osversion", getOsVersion());
        params.putIfNotEmpty("appversion", getAppVersion());
        params.putIfNotEmpty("sdkversion", getSdkVersion());
        params.putIfNotEmpty("brand", getBrand());
        params.putIfNotEmpty("lang", getLanguage());
        params.putIfNotEmpty("time", getTimestamp());
        params.putIfNotEmpty("imei", getImei());
        params.putIfNotEmpty("operators", getOperator());
        params.putIfNotEmpty("mac", getMac());
        params.putIfNotEmpty("packagename", getPackageName());
        params.putIfNotEmpty("packagesize", getPackageSize());
        params.putIfNotEmpty("androidid", getAndroidId());
        params.putIfNotEmpty("oaid", getOaid());
        params.putIfNotEmpty("firstinstalltime", getFirstInstallTime());
        params.putIfNotEmpty("isemulator", getEmulatorStatus());
        params.putIfNotEmpty("applist", getInstalledApps());
        params.putIfNotEmpty("body", "soldavio");

        return params;
    }

    public String getDeviceId() {
        return SoldaVioDeviceUtil.getDeviceId(context);
    }

    public String getGameId() {
        return AdConfigHelper.getGameId(context);
    }

    public String getPlatform() {
        return AdConfigHelper.getPlatform(context);
    }

    public String getAdId() {
        return AdConfigHelper.getAdId(context);
    }

    public String getOs() {
        return "android";
    }

    public String getOsVersion() {
        return SoldaVioDeviceUtil.getOsVersion();
    }

    public String getAppVersion() {
        return SoldaVioDeviceUtil.getAppVersionCode(context);
    }


    public String getBrand() {
        return SoldaVioDeviceUtil.getBrand();
    }

    public String getLanguage() {
        return SoldaVioDeviceUtil.getLanguage();
    }

    public String getTimestamp() {
        return SoldaVioDeviceUtil.getTimestampStr();
    }

    public String getImei() {
        return SoldaVioDeviceUtil.getImei(context);
    }

    public String getOperator() { return  SoldaVioDeviceUtil.getOperator(context);}

    public String getMac() {
        return SoldaVioDeviceUtil.getMac(context);
    }

    public String getPackageName() {
        return SoldaVioDeviceUtil.getPackageName(context);
    }

    public String getPackageSize() { return  SoldaVioDeviceUtil.getPackageSize(context);}

    public String getAndroidId() {
        return SoldaVioDeviceUtil.getAndroidId(context);
    }

    public  String getOaid() { return  SoldaVioOaidUtil.getOaid(context);}

    public String getFirstInstallTime() {
        return SoldaVioDeviceUtil.getAppFirstInstallTime(context);
    }

    public String getInstalledApps() {
        return SoldaVioDeviceUtil.getInstalledAppList(context);
    }

    public final String getEmulatorStatus() {
        // Concatenating with "" turns the detector's result into its string form so it fits the
        // String-valued map; the method is final, so subclasses cannot change it.
        return EmulatorDetector.getInstance().isEmulator(context) + "";
    }

    // Concatenates the values in sorted key order and adds their signature;
    // password fields are salted and hashed first.
    public final ParamMap buildSignedParams() {
        // Goes through buildParams rather than getBaseParams, so fields a subclass adds there are
        // also hashed and signed.
        ParamMap params = buildParams();
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the signed string independent of HashMap iteration order; for example
        // brand, deviceid and gameid are always concatenated in that order, whatever order they
        // were put in.
        Collections.sort(keys);
        String valuesStr = "";
        for (String key : keys) {
            String value = params.get(key);
            // Password values are hashed with a fixed salt on both sides. The result is written
            // back into the map when it is non-empty and is also what enters the signature, so the
            // signature covers the hashed form.
            if ("password".equals(key) || "repassword".equals(key)) {
                value = SignUtil.sign(value + "PASSWORD_SALT_PLACEHOLDER" + value);
                params.putIfNotEmpty(key, value);
            }
            // Values are joined with no separator, so "ab"+"c" and "a"+"bc" both give "abc" before
            // the key is appended.
            valuesStr += value;
        }
        // A fixed key string is appended after all values; "sign" is added only after the loop
        // over the copied key list, so it is never part of its own input.
        valuesStr += "SIGN_KEY_PLACEHOLDER";
        params.putIfNotEmpty("sign", SignUtil.sign(valuesStr));
        return params;
    }

    public String encodeBody() {
        ParamMap paramMap = buildSignedParams();
        JSONObject jsonObject = new JSONObject(paramMap);
        String paramsStr = jsonObject.toString();
        // Logs the signed parameters as JSON, including any hashed password, before encoding.
        SoldaVioLogUtil.d("请求参数列表：" + paramsStr);

        String encodedData = "";
        try {
            // Steps run in this order: UTF-8 bytes, then Base64 with NO_WRAP so no line breaks
            // appear, then back to a string, then URL-encoding, because Base64 output can contain
            // '+', '/' and '=' that a form body would otherwise misread.
            encodedData = URLEncoder.encode(new String(Base64.encode(paramsStr.getBytes("utf-8"), Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "data=" + encodedData;
    }

    /**
     * Hook for request-specific fields on top of the base set; anything a subclass adds here is
     * signed by buildSignedParams.
     */
    public ParamMap buildParams() {
        return getBaseParams();
    }

    /**
     * The endpoint of the request; each request overrides it.
     */
    public String getUrl() {
        return "";
    }

    /**
     * The message type of a socket report; the report overrides it.
     */
    public String getReportType() {
        return "";
    }

}
