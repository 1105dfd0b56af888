/*
 * Forwards rewarded-video events to DatabaseHelper.rewardAdListener, mapping each method onto the
 * matching listener callback with a SoldaVioSdkAdPlayCallBackModel tagged REWARD_AD and the ad's
 * id. As with the interstitial forwarder, each call rereads the static listener and drops the
 * event when it is null.
 */
package soldavio.sdklistener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.antiaddiction.HeartBeatTimer;
import soldavio.archive.ArchiveApi;
import soldavio.db.DatabaseHelper;

public final class RewardAdCallback implements HeartBeatTimer {

    /**
     * Play end and the reward grant arrive as separate calls; this one maps to
     * onRewardedAdPlayEnd, while onRewardAdReward maps to onReward.
     */
    public void onRewardAdPlayEnd(ArchiveApi adResult) {
        if (null != DatabaseHelper.rewardAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adResult.getAdId(), null);
            DatabaseHelper.rewardAdListener.onRewardedAdPlayEnd(result);
        }
    }

    public void onRewardAdPlayFailed(ArchiveApi adResult) {
        if (null != DatabaseHelper.rewardAdListener) {
            // Only failures carry the error code and message from the ad result; every other event
            // passes null as the third argument.
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adResult.getAdId(), adResult.getErrorCode(), adResult.getErrorMessage());
            DatabaseHelper.rewardAdListener.onRewardedAdPlayFailed(result);
        }
    }

    public void onRewardAdPlayClicked(ArchiveApi adResult) {
        if (null != DatabaseHelper.rewardAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adResult.getAdId(), null);
            DatabaseHelper.rewardAdListener.onRewardedAdPlayClicked(result);
        }
    }

    public void onRewardAdPlayStart(ArchiveApi adResult) {
        if (null != DatabaseHelper.rewardAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adResult.getAdId(), null);
            DatabaseHelper.rewardAdListener.onRewardedAdPlayStart(result);
        }
    }

    /**
     * The reward is forwarded as soon as the ad layer reports it, independent of the play-end and
     * close events.
     */
    public void onRewardAdReward(ArchiveApi adResult) {
        if (null != DatabaseHelper.rewardAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adResult.getAdId(), null);
            DatabaseHelper.rewardAdListener.onReward(result);
        }
    }

    /**
     * Closing carries no reward information, only the ad type and id.
     */
    public void onRewardAdClosed(ArchiveApi adResult) {
        if (null != DatabaseHelper.rewardAdListener) {
            SoldaVioSdkAdPlayCallBackModel result = new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, adResult.getAdId(), null);
            DatabaseHelper.rewardAdListener.onRewardedAdClosed(result);
        }
    }
}
