/*
 * Carries an order's fields, which match the columns of order_verify_record except id, as request
 * parameters through RequestParams.
 */
package soldavio.order;

import soldavio.model.RequestParams;

public class OrderInfo extends RequestParams {
    
    /// 时长
    public int duration;
    /// 游戏订单id
    public String gameOrderId;
    /// 支付方式
    public String payType;
    /// 商品价格
    public float price;
    /// 商品id
    public String productId;
    /// 商品名称
    public String productName;
    /// SDK订单id
    public String sdkOrderId;
    /// 用户id
    public String userId;
}
