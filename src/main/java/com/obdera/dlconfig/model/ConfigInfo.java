/*
 * Plain data holder for one configuration entry, with name, url, version and path strings that
 * stay null until set and are never validated; ConfigCallback.onConfigLoaded receives instances of
 * it.
 */
package com.obdera.dlconfig.model;

public class ConfigInfo {

    private String name;
    private String url;
    private String version;
    private String path;

    public ConfigInfo() {

    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
