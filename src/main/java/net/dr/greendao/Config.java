/*
 * Plain entity holding an id, a keep count and a creation time, with getters and setters; all
 * three fields are boxed types, so any of them is null until it is set.
 */
package net.dr.greendao;

import java.util.Date;

public class Config {

    private Long id;

    private java.util.Date createTime;
    private Integer keepCount;

    public Config() {
    }

    public Config(Long id) {
        this.id = id;
    }

    /**
     * Takes keepCount before createTime, which differs from the field order, so positional callers
     * must pass the count second.
     */
    public Config(Long id, Integer keepCount, java.util.Date createTime) {
        this.id = id;
        this.keepCount = keepCount;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getKeepCount() {
        return keepCount;
    }

    public void setKeepCount(Integer keepCount) {
        this.keepCount = keepCount;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

}
