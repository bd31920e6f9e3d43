/*
 * Gson maps this to and from the user endpoints by field name. password has only a setter, so
 * client code sends it but never reads it back. id and balance come from the server, and
 * Utils.storeUserSession copies every field except password into the local UserEntity row, turning
 * id into a long.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * Account sent to and returned by the user endpoints.
 */
public class User {
    private Integer id;
    private String email;
    private String password;
    private String fullname;
    private String phone;
    private String sex;
    private Integer balance;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getBalance() {
        return balance;
    }
}
