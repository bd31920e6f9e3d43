package id.co.dranoto.Retrofit.POJO;

/**
 * Shipping price per weight unit for a city.
 */
public class Shipping {
    private String city;
    private Integer price;

    public String getCity() {
        return city;
    }

    public Integer getPrice() {
        return price;
    }
}
