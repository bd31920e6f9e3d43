/*
 * Gson fills these fields from the deal JSON by field name, so each name must match a server key.
 * Prices are whole Integer values and weight is a Float. Every field is boxed, so a key missing
 * from the response leaves its field null. type and weight have no setters, and categoryId has no
 * getter.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * A deal as the server lists it.
 */
public class Deal {
    /**
     * The id is a String here, while Order and OrderDetail hold their ids as Integers.
     */
    private String id;
    private String title;
    private Integer realPrice;
    private Integer salePrice;
    private String briefIntroduction;
    private String detail;
    private String mainPhotoUrl;
    private String type;
    /**
     * Boxed, so a missing weight stays null, and unboxing it for arithmetic would then throw
     * NullPointerException.
     */
    private Float weight;
    private Integer categoryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(Integer realPrice) {
        this.realPrice = realPrice;
    }

    public Integer getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Integer salePrice) {
        this.salePrice = salePrice;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMainPhotoUrl() {
        return mainPhotoUrl;
    }

    public void setMainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    public String getType() {
        return type;
    }

    public Float getWeight() {
        return weight;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
