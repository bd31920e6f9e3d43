/*
 * Read-only on the client: every field has only a getter, so all values, including the voucher
 * number no and its password, come from the server's JSON.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * A voucher bought by the user.
 */
public class Voucher {
    private Integer id;
    private Integer status;
    private Integer orderID;
    private String title;
    private String no;
    private String password;

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getOrderID() {
        return orderID;
    }

    public String getTitle() {
        return title;
    }

    public String getNo() {
        return no;
    }

    public String getPassword() {
        return password;
    }
}
