/*
 * Plain in-memory holder for one user record, with id, email, full name, phone, sex and balance,
 * read and written by UserEntityDao. Every field is a wrapper type, so each may be null, matching
 * the nullable columns of the table.
 */
package id.co.dranoto.greendao.db;

/**
 * The signed-in user, stored locally.
 */
public class UserEntity {

    /**
     * Null until the entity is inserted; UserEntityDao.updateKeyAfterInsert then sets it to the
     * new row id.
     */
    private Long id;
    private String email;
    private String fullname;
    private String phone;
    private String sex;
    /**
     * Whole-number balance, stored in an INTEGER column.
     */
    private Integer balance;

    public UserEntity() {
    }

    /**
     * Argument order matches the column order that UserEntityDao.readEntity reads, from id at
     * offset + 0 to balance at offset + 5.
     */
    public UserEntity(Long id, String email, String fullname, String phone, String sex, Integer balance) {
        this.id = id;
        this.email = email;
        this.fullname = fullname;
        this.phone = phone;
        this.sex = sex;
        this.balance = balance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setBalance(Integer balance) {
        this.balance = balance;
    }
}
