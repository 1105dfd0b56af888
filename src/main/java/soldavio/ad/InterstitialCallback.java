package soldavio.ad;

/**
 * 插屏广告事件的接收方。
 */
public interface InterstitialCallback { }
