package com.tortavo.classcommonlib.lines;

/**
 * One server line: a room/board/chat server (ip, port) or a media line whose url is the prefix
 * of its pull streams.
 */
public class Line {

    private String key;
    private String title;
    private String ip;
    private int port;
    private String url;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The media url when the line has one, else ip:port.
     */
    public String getAddress() {
        if (url != null && url.length() > 0) {
            return url;
        }
        return ip + ":" + port;
    }
}
