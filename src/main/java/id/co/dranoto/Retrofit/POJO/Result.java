package id.co.dranoto.Retrofit.POJO;

/**
 * Plain server reply holding only a message.
 */
public class Result {
    private String message;

    public String getMessage() {
        return message;
    }
}
