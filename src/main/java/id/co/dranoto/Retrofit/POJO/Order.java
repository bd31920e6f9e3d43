/*
 * Order record used both for checkout and for the order list; Gson writes and reads every field
 * under its own name. Ids, prices and totals are boxed Integers, so any field the server leaves
 * out stays null. userID is a String here, while Confirmation and Coupon hold the user id as an
 * Integer. Setters exist only for the values the client fills in. id, status, title and mainImage
 * have only getters, so their values come from the server.
 */
package id.co.dranoto.Retrofit.POJO;

import java.util.ArrayList;

/**
 * An order, posted at checkout and listed under My Order.
 */
public class Order {
    private Integer id;
    private Integer dealID;
    private Integer quantity;
    private Integer shippingPrice;
    private Integer totalOrder;
    private Integer paymentID;
    private Integer status;
    /**
     * Extra cart lines besides the main dealID and quantity; stays null when it is neither set nor
     * sent.
     */
    private ArrayList<OrderDetail> orderDetailList;
    private String receiverInfo;
    private String note;
    private String userID;
    private String couponCode;
    private String title;
    private String mainImage;

    public Integer getId() {
        return id;
    }

    public Integer getDealID() {
        return dealID;
    }

    public void setDealID(Integer dealID) {
        this.dealID = dealID;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(Integer shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public Integer getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(Integer totalOrder) {
        this.totalOrder = totalOrder;
    }

    public Integer getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Integer paymentID) {
        this.paymentID = paymentID;
    }

    public Integer getStatus() {
        return status;
    }

    public ArrayList<OrderDetail> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(ArrayList<OrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public String getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(String receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTitle() {
        return title;
    }

    public String getMainImage() {
        return mainImage;
    }
}
