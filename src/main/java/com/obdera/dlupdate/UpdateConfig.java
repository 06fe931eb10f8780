package com.obdera.dlupdate;

import com.obdera.dlupdate.network.UpdateServiceImpl;

/**
 * The HTTP client of the update flow, set by UpdateManager.Builder.build; the update dialog
 * downloads the package with it.
 */
public final class UpdateConfig {

    public static HttpClient2 httpClient = new UpdateServiceImpl();

    private UpdateConfig() {
    }
}
