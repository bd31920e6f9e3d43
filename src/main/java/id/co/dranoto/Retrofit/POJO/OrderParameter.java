package id.co.dranoto.Retrofit.POJO;

/**
 * Selects a user's orders by status.
 */
public class OrderParameter {
    private String userID;
    private Integer status;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
