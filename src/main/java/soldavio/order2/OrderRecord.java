/*
 * Plain data holder for one order verification entry, serializable through BaseModel.
 */
package soldavio.order2;

import soldavio.net.BaseModel;

/**
 * 订单记录
 * <br/>
 */

public class OrderRecord extends BaseModel {
    /**
     * These fields match the order_verify_record columns in DatabaseHelper, except the local id,
     * which has no field here.
     */
    public String userId;
    public String sdkOrderId;
    public String gameOrderId;
    public String productId;
    public String productName;
    public String payType;
    /**
     * Corresponds to the float price column.
     */
    public float price;
    /**
     * Corresponds to the integer duration column.
     */
    public int duration;
    /**
     * status has no column in order_verify_record, and this class has only a setter for it.
     */
    public int status;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
