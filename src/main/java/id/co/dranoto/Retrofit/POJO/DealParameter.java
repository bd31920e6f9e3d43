/*
 * Request body for deal queries. Gson posts every field, including those never set: the ints go as
 * 0, and the null Strings are left out because Gson omits nulls by default. Names such as
 * category_id and sort_id are the JSON keys as written.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * Filter, sort and paging values posted to the deal endpoints.
 */
public class DealParameter {
    private int dealID;
    private int category_id;
    private int sort_id;
    /**
     * offset is the index of the first item and limit is the number of items; MainActivity sends 0
     * and 10 to get the first ten deals.
     */
    private int offset;
    private int limit;
    private String type;
    private String searchData;

    public void setDealID(int dealID) {
        this.dealID = dealID;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSearchData() {
        return searchData;
    }

    public void setSearchData(String searchData) {
        this.searchData = searchData;
    }
}
