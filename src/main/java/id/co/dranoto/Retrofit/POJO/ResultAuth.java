package id.co.dranoto.Retrofit.POJO;

/**
 * Server reply with a success flag, a message and, after auth, the user.
 */
public class ResultAuth {
    private Boolean success;
    private String message;
    private User user;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
