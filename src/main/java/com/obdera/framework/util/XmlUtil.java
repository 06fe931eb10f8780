/*
 * Reads a stream fully as UTF-8 text and parses XML text into a DOM Document with a default
 * DocumentBuilderFactory.
 */
package com.obdera.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * xml 文本的读取与解析
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The bytes are decoded as UTF-8 whatever encoding the XML declaration names, and the
        // stream is left open for the caller.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static Document parse(String xml) throws Exception {
        // Parsing from a StringReader gives the parser characters, so any encoding in the
        // declaration has no effect.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }
}
