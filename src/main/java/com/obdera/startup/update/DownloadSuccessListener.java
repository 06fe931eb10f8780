package com.obdera.startup.update;

public interface DownloadSuccessListener {

    /**
     * @param path the downloaded file
     */
    void onSuccess(String... path);
}
