package net.dr.greendao;

import java.util.Date;

/**
 * Entity stored through PersistDao: one check-in, linked to its user by id.
 */
public class Persist {

    private Long id;
    private Date createTime;
    private Boolean isUp;
    private Long userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Boolean getIsUp() {
        return isUp;
    }

    public void setIsUp(Boolean isUp) {
        this.isUp = isUp;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Links the user by its id, so it must have been inserted first.
     */
    public void setUser(User user) {
        this.userId = user == null ? null : user.getId();
    }
}
