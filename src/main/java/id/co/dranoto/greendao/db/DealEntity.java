/*
 * Plain entity for a cart line kept in the local database, with one field per column. The
 * no-argument constructor creates empty rows, and the full constructor sets every field in
 * declaration order. Field names use the table's snake_case style, unlike the camelCase Deal sent
 * by the server; for example, deal_sale_price here stands against salePrice there, so copying a
 * deal in means pairing names by hand. Every field is boxed, so a column left unset reads back as
 * null.
 */
package id.co.dranoto.greendao.db;

/**
 * A deal stored in the cart.
 */
public class DealEntity {

    /**
     * A Long key, while Deal holds its id as a String, so storing a deal needs a parse, for
     * example "17" to 17L.
     */
    private Long id;
    private String title;
    private Integer deal_sale_price;
    private Integer deal_real_price;
    private String main_image;
    private String detail;
    private String brief_introduction;
    private String type;
    private Float weight;
    private Boolean child_called;
    /**
     * How many of this deal are in the cart. Boxed, so a row saved without it reads back as null,
     * not 0.
     */
    private Integer quantity;
    private Integer category_id;

    public DealEntity() {
    }

    /**
     * The argument order must follow the field list. Because the two prices are adjacent Integers
     * and many arguments are Strings, swapped arguments still compile.
     */
    public DealEntity(Long id, String title, Integer deal_sale_price, Integer deal_real_price, String main_image, String detail, String brief_introduction, String type, Float weight, Boolean child_called, Integer quantity, Integer category_id) {
        this.id = id;
        this.title = title;
        this.deal_sale_price = deal_sale_price;
        this.deal_real_price = deal_real_price;
        this.main_image = main_image;
        this.detail = detail;
        this.brief_introduction = brief_introduction;
        this.type = type;
        this.weight = weight;
        this.child_called = child_called;
        this.quantity = quantity;
        this.category_id = category_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDeal_sale_price() {
        return deal_sale_price;
    }

    public void setDeal_sale_price(Integer deal_sale_price) {
        this.deal_sale_price = deal_sale_price;
    }

    public Integer getDeal_real_price() {
        return deal_real_price;
    }

    public void setDeal_real_price(Integer deal_real_price) {
        this.deal_real_price = deal_real_price;
    }

    public String getMain_image() {
        return main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBrief_introduction() {
        return brief_introduction;
    }

    public void setBrief_introduction(String brief_introduction) {
        this.brief_introduction = brief_introduction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Boolean getChild_called() {
        return child_called;
    }

    public void setChild_called(Boolean child_called) {
        this.child_called = child_called;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }
}
