/*
 * Forwards interstitial ad events to the listener stored in DatabaseHelper.interstitialAdListener,
 * wrapping each event's ad id in a SoldaVioSdkAdPlayCallBackModel tagged INTERSTITIAL_AD. Every
 * method first checks that static listener and drops the event when it is null, and the field is
 * read anew on each call, so setting or clearing it affects the next event.
 */
package soldavio.sdklistener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.antiaddiction.AntiAddiction;
import soldavio.archive.ArchiveApi;
import soldavio.db.DatabaseHelper;

public final class InterstitialAdCallback implements AntiAddiction {

    public void onInterstitialAdPlayFailed(ArchiveApi adResult) {
        // Events that arrive before a listener is set are lost, not queued.
        if (null != DatabaseHelper.interstitialAdListener) {
            // Failures use the four-argument constructor so the error code and message from the ad
            // result reach the listener.
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adResult.getAdId(), adResult.getErrorCode(), adResult.getErrorMessage());
            DatabaseHelper.interstitialAdListener.onInterstitialAdPlayFailed(result);
        }
    }

    public void onInterstitialAdPlayEnd(ArchiveApi adResult) {
        if (null != DatabaseHelper.interstitialAdListener) {
            // Non-failure events pass null as the third argument, carrying only the ad type and
            // id.
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adResult.getAdId(), null);
            DatabaseHelper.interstitialAdListener.onInterstitialAdPlayEnd(result);
        }
    }

    public void onInterstitialAdPlayStart(ArchiveApi adResult) {
        if (null != DatabaseHelper.interstitialAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adResult.getAdId(), null);
            DatabaseHelper.interstitialAdListener.onInterstitialAdPlayStart(result);
        }
    }

    public void onInterstitialAdClicked(ArchiveApi adResult) {
        if (null != DatabaseHelper.interstitialAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adResult.getAdId(), null);
            DatabaseHelper.interstitialAdListener.onInterstitialAdClicked(result);
        }
    }

    public void onInterstitialAdClose(ArchiveApi adResult) {
        if (null != DatabaseHelper.interstitialAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, adResult.getAdId(), null);
            DatabaseHelper.interstitialAdListener.onInterstitialAdClose(result);
        }
    }
}
