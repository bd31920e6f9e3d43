package id.co.dranoto.Retrofit.POJO;

/**
 * Selects a user's vouchers.
 */
public class VoucherParameter {
    private String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
