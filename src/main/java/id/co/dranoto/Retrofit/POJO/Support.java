/*
 * One type covers both a ticket and its replies, told apart by parent as the class comment states.
 * createdTime has no setter, so only the server supplies it. Because it is in seconds, multiply by
 * 1000 before using it as Java milliseconds: 1500000000 becomes 1500000000000.
 */
package id.co.dranoto.Retrofit.POJO;

/**
 * A support ticket or reply; parent is 0 for a ticket, createdTime is in unix seconds.
 */
public class Support {
    private Integer id;
    private Integer createdBy;
    private Integer parent;
    private String subject;
    private String content;
    private Long createdTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreatedTime() {
        return createdTime;
    }
}
