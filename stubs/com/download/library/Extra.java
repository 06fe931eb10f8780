// Stand-in for the Justson downloader's Extra, the description of one download; that downloader
// is not served. It names the address and the target file of the download.
package com.download.library;

import java.io.File;

public class Extra {

    final String url;
    final File file;

    Extra(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
