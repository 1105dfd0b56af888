package soldavio.ad;

/**
 * 激励广告事件的接收方。
 */
public interface RewardCallback { }
