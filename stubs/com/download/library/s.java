// Stand-in for the Justson downloader's task description (obfuscated name as its caller uses it);
// that downloader is not served. It names the address and the target file of one download.
package com.download.library;

import java.io.File;

public class s {

    final String url;
    final File file;

    s(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
