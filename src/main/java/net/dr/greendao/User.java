package net.dr.greendao;

/**
 * Entity stored through UserDao. The config is a to-one link held by its id.
 */
public class User {

    private Long id;
    private String name;
    private String device;
    private Long configId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    /**
     * Links the config by its id, so it must have been inserted first.
     */
    public void setConfig(Config config) {
        this.configId = config == null ? null : config.getId();
    }
}
