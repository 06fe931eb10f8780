/*
 * Swaps two resource type ids of package 0x7f across an aapt-built resource package and its
 * generated sources. main first checks R.txt for any id of type FROM. It then reads every zip
 * entry into memory, rewrites resources.arsc through table and tablePackage and each binary XML
 * through xml, writes a new zip to a temporary file and moves it over the original. Finally it
 * rewrites R.txt and every R.java under GEN_DIR with swapIds. Binary edits are made in place on
 * little-endian ByteBuffers, so no chunk changes size. from and to are static state set once in
 * main and read by every helper.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Moves one resource type of the app package to another type id after aapt, e.g. anim from 0x15 to 0x01.
 * Usage: java RetypeRes.java RESOURCES_AP_ R_TXT GEN_DIR FROM TO   (FROM, TO: two hex digits)
 *
 * aapt v1 wants type 0x01 to be attr or empty, while the code holds anim ids 0x7f01xxxx: anim is pinned at FROM by
 * public.xml and moved here. Type ids FROM and TO are swapped everywhere: the order of the package's type strings,
 * the typeSpec/type chunk ids, every reference (values, bag parents, bag keys) in resources.arsc, every binary XML
 * in the package (resource map, attribute values, CDATA values), R.txt and the R.java files under GEN_DIR.
 * Nothing to do (and nothing changed) when R.txt has no resource of type FROM.
 */
public class RetypeRes {

    /**
     * Chunk type codes of the Android binary resource format, read from the first two bytes of
     * every chunk header.
     */
    private static final int RES_STRING_POOL_TYPE = 0x0001;
    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_XML_TYPE = 0x0003;
    private static final int RES_XML_START_ELEMENT_TYPE = 0x0102;
    private static final int RES_XML_CDATA_TYPE = 0x0104;
    private static final int RES_XML_RESOURCE_MAP_TYPE = 0x0180;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;
    private static final int RES_TABLE_TYPE_TYPE = 0x0201;
    private static final int RES_TABLE_TYPE_SPEC_TYPE = 0x0202;
    /**
     * Package id of the app's own resources. fixId and swapIds only swap ids with this package
     * byte, so ids of other packages, such as framework attributes under 0x01, are left alone.
     */
    private static final int APP_PACKAGE = 0x7f;

    private static int from;
    private static int to;
    /**
     * Counts the ids swapped by fixId, in resources.arsc and in all binary XML files together.
     */
    private static int changed;

    public static void main(String[] args) throws IOException {
        Path apk = Paths.get(args[0]);
        Path rTxt = Paths.get(args[1]);
        Path genDir = Paths.get(args[2]);
        from = Integer.parseInt(args[3], 16);
        to = Integer.parseInt(args[4], 16);

        // With FROM 0x15 this yields 0x7f15. R.txt lines end in ids like 0x7f150000, and the
        // leading space requires the prefix to start a token.
        String fromPrefix = String.format("0x%02x%02x", APP_PACKAGE, from);
        String rText = Files.readString(rTxt, StandardCharsets.UTF_8);
        if (!rText.contains(" " + fromPrefix)) {
            System.out.println("RetypeRes: no resource of type 0x" + args[3] + ", nothing to do");
            return;
        }

        // 1. the binary package
        List<String> names = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        List<Integer> methods = new ArrayList<>();
        // Names, contents and compression methods are kept in three parallel lists in zip order,
        // so the package is written back in the same entry order.
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            Enumeration<? extends ZipEntry> en = zip.entries();
            while (en.hasMoreElements()) {
                ZipEntry e = en.nextElement();
                try (InputStream in = zip.getInputStream(e)) {
                    names.add(e.getName());
                    contents.add(in.readAllBytes());
                    methods.add(e.getMethod());
                }
            }
        }
        int xmls = 0;
        for (int i = 0; i < names.size(); i++) {
            byte[] data = contents.get(i);
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // table and xml mutate the byte arrays held in contents through the wrapping buffer,
            // so the write loop below sees their changes.
            if (names.get(i).equals("resources.arsc")) {
                table(b);
            } else if (names.get(i).endsWith(".xml") && data.length >= 8 && (b.getShort(0) & 0xffff) == RES_XML_TYPE) {
                xml(b);
                xmls++;
            }
        }
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (OutputStream os = Files.newOutputStream(tmp); ZipOutputStream out = new ZipOutputStream(os)) {
            for (int i = 0; i < names.size(); i++) {
                byte[] data = contents.get(i);
                ZipEntry e = new ZipEntry(names.get(i));
                // ZipOutputStream needs the size, compressed size and CRC up front for STORED
                // entries, so they are computed from the possibly changed data. Other entries get
                // the stream's default compression.
                if (methods.get(i) == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    e.setMethod(ZipEntry.STORED);
                    e.setSize(data.length);
                    e.setCompressedSize(data.length);
                    e.setCrc(crc.getValue());
                }
                out.putNextEntry(e);
                out.write(data);
                out.closeEntry();
            }
        }
        // The temporary file replaces the package only after it has been fully written.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);

        // 2. R.txt and the R.java files aapt wrote
        Files.writeString(rTxt, swapIds(rText), StandardCharsets.UTF_8);
        List<Path> rJavas;
        // Files.walk visits the whole tree, so R.java files of every package under GEN_DIR are
        // found.
        try (Stream<Path> s = Files.walk(genDir)) {
            rJavas = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path p : rJavas) {
            Files.writeString(p, swapIds(Files.readString(p, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        }
        System.out.printf("RetypeRes: type 0x%02x -> 0x%02x: %d references in resources.arsc and %d XML files, R.txt, %d R.java%n",
                from, to, changed, xmls, rJavas.size());
    }

    /** 0x7fFFxxxx <-> 0x7fTTxxxx in text (R.txt, R.java). */
    private static String swapIds(String text) {
        // Example with FROM 0x15 and TO 0x01: 0x7f150003 becomes 0x7f010003, 0x7f010003 becomes
        // 0x7f150003, and other types keep their text. The word boundary stops a match inside a
        // longer hex run. Replaced ids are written in lowercase hex.
        Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})\\b").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int type = Integer.parseInt(m.group(1), 16);
            String rep = m.group();
            if (type == from || type == to) {
                rep = String.format("0x7f%02x%s", type == from ? to : from, m.group(2));
            }
            m.appendReplacement(sb, rep);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static int swapType(int type) {
        // Swaps FROM and TO and leaves every other type as it is; applying it twice gives back the
        // input.
        return type == from ? to : type == to ? from : type;
    }

    /** A resource id of the app package of type FROM or TO gets the other type. */
    private static void fixId(ByteBuffer b, int pos) {
        // Example with FROM 0x15 and TO 0x01: 0x7f150002 has type 0x15. Masking keeps 0x7f000002,
        // and OR-ing 0x01 << 16 gives 0x7f010002.
        int v = b.getInt(pos);
        int type = (v >>> 16) & 0xff;
        if ((v >>> 24) == APP_PACKAGE && (type == from || type == to)) {
            b.putInt(pos, (v & 0xff00ffff) | (swapType(type) << 16));
            changed++;
        }
    }

    /** A Res_value (size, res0, dataType, data) at pos: references and attribute references are fixed. */
    private static void fixValue(ByteBuffer b, int pos) {
        // The type byte sits at offset 3 and the 32-bit data word at offset 4. Other value types,
        // such as strings or integers, hold no resource id and stay unchanged.
        int dataType = b.get(pos + 3) & 0xff;
        // TYPE_REFERENCE 1, TYPE_ATTRIBUTE 2, TYPE_DYNAMIC_REFERENCE 7, TYPE_DYNAMIC_ATTRIBUTE 8
        if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) {
            fixId(b, pos + 4);
        }
    }

    private static void table(ByteBuffer b) {
        // The table header's own size gives the offset of the first child chunk, and its total
        // size bounds the walk.
        if ((b.getShort(0) & 0xffff) != RES_TABLE_TYPE) {
            throw new IllegalStateException("resources.arsc: not a resource table");
        }
        int end = b.getInt(4);
        int pos = b.getShort(2) & 0xffff;
        // Children are the global string pool and the packages. Each is stepped over by its own
        // size, and only the package with id 0x7f is rewritten.
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            int size = b.getInt(pos + 4);
            if (type == RES_TABLE_PACKAGE_TYPE && b.getInt(pos + 8) == APP_PACKAGE) {
                tablePackage(b, pos);
            }
            pos += size;
        }
    }

    private static void tablePackage(ByteBuffer b, int pkg) {
        // Package header fields: id at +8, a 128-char name, the type string pool offset at +268,
        // and from +284 the type id offset when the header is at least 288 bytes long.
        int headerSize = b.getShort(pkg + 2) & 0xffff;
        int size = b.getInt(pkg + 4);
        int typeStrings = b.getInt(pkg + 268);
        // A nonzero type id offset would shift the mapping from type id to name index, which the
        // swap below takes to be the id minus one.
        if (headerSize >= 288 && b.getInt(pkg + 284) != 0) {
            throw new IllegalStateException("resources.arsc: type id offset not supported");
        }
        // type names: string i is the name of type i+1; swap the two offsets
        int pool = pkg + typeStrings;
        // Type string pool header: string count at +8, flags at +16 and start of string data at
        // +20; the per-string offset array follows the pool header.
        int count = b.getInt(pool + 8);
        int poolHeader = b.getShort(pool + 2) & 0xffff;
        int maxType = Math.max(from, to);
        // Both ids must name an existing entry of the type string pool; FROM 0x15, for example,
        // needs at least 21 names.
        if (count < maxType) {
            throw new IllegalStateException("resources.arsc: only " + count + " type names, need " + maxType);
        }
        String fromName = poolString(b, pool, from - 1);
        String toName = poolString(b, pool, to - 1);
        // TO must be a free slot, meaning an empty name or the placeholder <empty>; otherwise the
        // run stops with an exception.
        if (!toName.isEmpty() && !toName.equals("<empty>")) {
            throw new IllegalStateException("resources.arsc: type 0x" + Integer.toHexString(to) + " is taken by " + toName);
        }
        // Example with FROM 0x15 and TO 0x01: the offset entries at index 20 and 0 trade places,
        // so the name of type 0x15 is now read for type 0x01. Only the offsets move; the string
        // data stays where it is.
        int offFrom = pool + poolHeader + 4 * (from - 1);
        int offTo = pool + poolHeader + 4 * (to - 1);
        int a = b.getInt(offFrom);
        b.putInt(offFrom, b.getInt(offTo));
        b.putInt(offTo, a);
        System.out.println("RetypeRes: type '" + fromName + "' moves from 0x" + Integer.toHexString(from) + " to 0x" + Integer.toHexString(to));

        // Walks the chunks after the package header: type and key string pools are stepped over by
        // size, while typeSpec and type chunks get their id byte swapped.
        int pos = pkg + headerSize;
        int end = pkg + size;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            int chunkHeader = b.getShort(pos + 2) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            if (type == RES_TABLE_TYPE_SPEC_TYPE) {
                b.put(pos + 8, (byte) swapType(b.get(pos + 8) & 0xff));
            } else if (type == RES_TABLE_TYPE_TYPE) {
                b.put(pos + 8, (byte) swapType(b.get(pos + 8) & 0xff));
                // Flag bit 0x01 marks a sparse chunk, which holds index and offset pairs rather
                // than the plain offset array read below.
                if ((b.get(pos + 9) & 0x01) != 0) {
                    throw new IllegalStateException("resources.arsc: sparse types not supported");
                }
                int entryCount = b.getInt(pos + 12);
                int entriesStart = b.getInt(pos + 16);
                for (int i = 0; i < entryCount; i++) {
                    // The offset array starts right after the type chunk header; -1 (0xffffffff)
                    // marks an entry with no value in this configuration.
                    int off = b.getInt(pos + chunkHeader + 4 * i);
                    if (off == -1) {
                        continue;
                    }
                    // Entry offsets are relative to entriesStart, which is itself relative to the
                    // chunk start.
                    int e = pos + entriesStart + off;
                    int entrySize = b.getShort(e) & 0xffff;
                    int flags = b.getShort(e + 2) & 0xffff;
                    // Flag 0x0001 marks a bag: after the 8-byte entry come a parent reference at
                    // +8 and a map count at +12. The maps start at the entry's own size, each
                    // being a 4-byte attribute id plus an 8-byte Res_value, hence the step of 12.
                    if ((flags & 0x0001) != 0) {
                        fixId(b, e + 8); // parent
                        int maps = b.getInt(e + 12);
                        int m = e + entrySize;
                        for (int j = 0; j < maps; j++, m += 12) {
                            fixId(b, m); // key (an attribute)
                            fixValue(b, m + 4);
                        }
                    } else {
                        // A plain entry has a single Res_value right after its entry header.
                        fixValue(b, e + entrySize);
                    }
                }
            }
            pos += chunkSize;
        }
    }

    private static String poolString(ByteBuffer b, int pool, int index) {
        int headerSize = b.getShort(pool + 2) & 0xffff;
        // Flag bit 0x100 marks a UTF-8 pool; otherwise strings are UTF-16.
        boolean utf8 = (b.getInt(pool + 16) & 0x100) != 0;
        int stringsStart = b.getInt(pool + 20);
        int p = pool + stringsStart + b.getInt(pool + headerSize + 4 * index);
        if (utf8) {
            // A UTF-8 string starts with its length in UTF-16 units and then its length in bytes.
            // Each length takes one byte, or two when the top bit is set, and only the byte length
            // is needed. Example: bytes 0x81 0x10 give (0x01 << 8) | 0x10 = 272 bytes.
            p += (b.get(p) & 0x80) != 0 ? 2 : 1; // length in chars
            int len = b.get(p) & 0xff;
            if ((len & 0x80) != 0) {
                len = ((len & 0x7f) << 8) | (b.get(p + 1) & 0xff);
                p += 2;
            } else {
                p += 1;
            }
            byte[] s = new byte[len];
            b.get(p, s);
            return new String(s, StandardCharsets.UTF_8);
        }
        // A UTF-16 string carries a 16-bit length or, with the top bit set, a 31-bit length spread
        // over two units.
        int len = b.getShort(p) & 0xffff;
        if ((len & 0x8000) != 0) {
            len = ((len & 0x7fff) << 16) | (b.getShort(p + 2) & 0xffff);
            p += 4;
        } else {
            p += 2;
        }
        char[] s = new char[len];
        for (int i = 0; i < len; i++) {
            // getChar reads little-endian because the caller set the buffer's byte order.
            s[i] = b.getChar(p + 2 * i);
        }
        return new String(s);
    }

    private static void xml(ByteBuffer b) {
        // The file header's size gives the offset of the first node chunk, and the file size
        // bounds the walk.
        int end = b.getInt(4);
        int pos = b.getShort(2) & 0xffff;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            int headerSize = b.getShort(pos + 2) & 0xffff;
            int size = b.getInt(pos + 4);
            // The resource map holds one 32-bit attribute id per attribute name string, filling
            // the chunk after its header.
            if (type == RES_XML_RESOURCE_MAP_TYPE) {
                for (int p = pos + headerSize; p < pos + size; p += 4) {
                    fixId(b, p);
                }
            } else if (type == RES_XML_START_ELEMENT_TYPE) {
                // The attribute extension follows the node header, with attributeStart,
                // attributeSize and attributeCount at +8, +10 and +12. Each attribute holds
                // namespace, name and raw value (12 bytes) before its typed Res_value.
                int ext = pos + headerSize;
                int attributeStart = b.getShort(ext + 8) & 0xffff;
                int attributeSize = b.getShort(ext + 10) & 0xffff;
                int attributeCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attributeCount; i++) {
                    fixValue(b, ext + attributeStart + i * attributeSize + 12);
                }
            } else if (type == RES_XML_CDATA_TYPE) {
                // A CDATA extension holds a 4-byte string index followed by its typed value.
                fixValue(b, pos + headerSize + 4);
            }
            pos += size;
        }
    }
}
