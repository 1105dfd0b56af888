package soldavio.actiontrack;

/**
 * TouTiao tracker: the same plain tracker as KuaiShou's, under TouTiao's name and report type.
 */
public class TouTiaoActionTracker extends KuaiShouActionTracker {

    public TouTiaoActionTracker() {
        super("TouTiaoActionSDK", "toutiao");
    }
}
