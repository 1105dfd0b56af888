package soldavio.ad;

/**
 * 广告初始化结果的接收方。
 */
public interface AdInitTarget { }
