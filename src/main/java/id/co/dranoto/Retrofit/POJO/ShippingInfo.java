/*
 * Holds the receiver fields as plain strings, each with a getter and setter and no validation.
 * Phone and post code are text, so leading zeros and symbols are kept. Constants.temp holds one
 * shared instance, created when that class loads, for screens to pass between each other, so a
 * change made on one screen is seen by the others.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * Receiver details entered in the cart.
 */
public class ShippingInfo {
    private String receiverName;
    private String receiverAddress;
    private String receiverMessage;
    private String receiverPhone;
    private String receiverPostCode;

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverMessage() {
        return receiverMessage;
    }

    public void setReceiverMessage(String receiverMessage) {
        this.receiverMessage = receiverMessage;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverPostCode() {
        return receiverPostCode;
    }

    public void setReceiverPostCode(String receiverPostCode) {
        this.receiverPostCode = receiverPostCode;
    }
}
