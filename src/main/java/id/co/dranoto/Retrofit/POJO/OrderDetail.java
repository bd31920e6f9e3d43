/*
 * One line item, serialized inside Order.orderDetailList. The field name deal_id is the JSON key,
 * and id and totalOrder can be set but not read back on the client.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * One extra cart line of an order.
 */
public class OrderDetail {
    private Integer id;
    private Integer deal_id;
    private Integer quantity;
    private Integer totalOrder;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(Integer deal_id) {
        this.deal_id = deal_id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setTotalOrder(Integer totalOrder) {
        this.totalOrder = totalOrder;
    }
}
