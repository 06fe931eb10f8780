// Stand-in for the Umeng share SDK's web page card; the share SDK is not served.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
