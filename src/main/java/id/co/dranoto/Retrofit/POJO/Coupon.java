/*
 * Request body for coupon checks: Gson sends the code, the user id and the order total under these
 * field names, and only the code can be read back.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * Coupon code to activate for a user.
 */
public class Coupon {
    private String coupon;
    private Integer userID;
    private Integer totalOrder;

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public void setTotalOrder(Integer totalOrder) {
        this.totalOrder = totalOrder;
    }
}
