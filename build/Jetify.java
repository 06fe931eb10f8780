/*
 * Walks a list of unpacked AAR folders, copies each jar entry by entry into a sibling temporary
 * jar, and passes every .class entry through a constant-pool rewrite that renames support-library
 * class names. main drives jar, and jar drives rewriteClass, which sends each Utf8 constant
 * through rewriteUtf8 and map. The class body after the pool is copied byte for byte. The
 * temporary jar replaces the original only when at least one class changed; otherwise it is
 * deleted. Each folder's marker is written after all of its jars are handled, whether or not
 * anything changed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Points the classes of an unpacked AAR that was compiled against the old Android support library at their
 * androidx / material equivalents (what Gradle's jetifier does).
 * Usage: java Jetify.java AAR_FOLDERS   (a path list, e.g. target/aar/main/x-aar:target/aar/main/y-aar)
 * Rewrites each folder's classes.jar and libs/*.jar in place and marks the folder done with a .jetified file. Only constant-pool Utf8 entries that are a class internal name,
 * or a descriptor/signature naming {@code Landroid/support/...;}, are changed, and only for the names below;
 * other strings (intent extras, metadata keys) and support-named classes that androidx itself still ships stay.
 */
public class Jetify {

    /**
     * Prefix of the annotation package: every class under it maps to the same path under
     * androidx/annotation/, so none of them needs an entry in CLASSES.
     */
    private static final String ANNOTATION = "android/support/annotation/";

    /** support class -> its replacement; nested classes follow their outer class */
    private static final Map<String, String> CLASSES = Map.ofEntries(
            Map.entry("android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"),
            Map.entry("android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"),
            Map.entry("android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"),
            Map.entry("android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"),
            Map.entry("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"),
            Map.entry("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
            Map.entry("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
            Map.entry("android/support/v4/view/animation/FastOutSlowInInterpolator",
                    "androidx/interpolator/view/animation/FastOutSlowInInterpolator"),
            Map.entry("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
            Map.entry("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
            Map.entry("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
            Map.entry("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
            Map.entry("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"));

    /**
     * Matches a Utf8 constant that is, as a whole, a support class internal name; $ is in the
     * character class so nested class names match too.
     */
    private static final Pattern NAME = Pattern.compile("android/support/[\\w/$]+");
    /**
     * Finds a support class inside a descriptor or signature. The group is the name after L, and
     * the lookahead requires a following ; or < without consuming it, so the terminator stays in
     * the text.
     */
    private static final Pattern IN_DESCRIPTOR = Pattern.compile("L(android/support/[\\w/$]+)(?=[;<])");

    public static void main(String[] args) throws IOException {
        for (String folder : args[0].split(File.pathSeparator)) {
            Path aar = Paths.get(folder);
            // jar returns at once when the file is absent, so a folder without classes.jar still
            // gets its libs handled and its marker written.
            jar(aar.resolve("classes.jar"));
            if (Files.isDirectory(aar.resolve("libs"))) {
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(aar.resolve("libs"), "*.jar")) {
                    for (Path lib : libs) {
                        jar(lib);
                    }
                }
            }
            // The empty marker is written even when no class needed a change, so the folder counts
            // as done either way.
            Files.write(aar.resolve(".jetified"), new byte[0]);
        }
    }

    /** the replacement of a support class's internal name, or null */
    static String map(String name) {
        // Only the first $ splits off the outer class. For
        // android/support/v7/widget/RecyclerView$ViewHolder the outer name is looked up, and the
        // suffix $ViewHolder is appended to androidx/recyclerview/widget/RecyclerView.
        int nested = name.indexOf('$');
        String outer = nested < 0 ? name : name.substring(0, nested);
        String target = CLASSES.get(outer);
        if (target != null) {
            return target + name.substring(outer.length());
        }
        // Names not in CLASSES fall back to the annotation prefix rule; anything else returns
        // null, which callers read as keep the name unchanged.
        return name.startsWith(ANNOTATION) ? "androidx/annotation/" + name.substring(ANNOTATION.length()) : null;
    }

    static void jar(Path jar) throws IOException {
        if (!Files.exists(jar)) {
            return;
        }
        // The temporary jar sits next to the original as classes.jar.jetified, distinct from the
        // folder's .jetified marker. It is always written and later either moved over the original
        // or deleted.
        Path tmp = jar.resolveSibling(jar.getFileName() + ".jetified");
        int changed = 0;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Each entry is read fully into memory; entries that are not classes pass through
                // unchanged.
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    byte[] rewritten = rewriteClass(bytes);
                    // The identity comparison works because rewriteClass returns the very same
                    // array when no constant changed.
                    if (rewritten != bytes) {
                        changed++;
                        bytes = rewritten;
                    }
                }
                // A fresh ZipEntry carrying only the name lets ZipOutputStream compute size and
                // CRC and use its default compression.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
        if (changed > 0) {
            Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetified " + changed + " classes in " + jar);
        } else {
            Files.delete(tmp);
        }
    }

    /** the class file with its constant-pool Utf8 entries mapped; the same array if nothing changed */
    static byte[] rewriteClass(byte[] bytes) throws IOException {
        // Only the header and the constant pool are parsed. The rest of a class file refers to
        // constants by index, not by byte offset, so Utf8 entries may change length while
        // everything after the pool is copied raw.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // The extra 256 bytes are only a capacity hint; the buffer grows when names get longer.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeInt(in.readInt());     // magic
        out.writeInt(in.readInt());     // minor, major version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        // Pool indices run from 1 to count-1. Each case must consume exactly its entry's bytes, or
        // every later entry is read at the wrong position.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the two-byte length prefix and modified UTF-8 that
                    // class files also use, so an entry round-trips unchanged when rewriteUtf8
                    // returns the same text.
                    String s = in.readUTF();
                    String t = rewriteUtf8(s);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                }
                case 5: case 6:                 // long, double: two slots
                    copy(in, out, 8);
                    i++;
                    break;
                // Integer, float, field, method and interface-method refs, name-and-type, dynamic
                // and invoke-dynamic entries each carry four bytes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    copy(in, out, 4);
                    break;
                // Method handle: one kind byte plus a two-byte index.
                case 15:
                    copy(in, out, 3);
                    break;
                // Class, string, method type, module and package entries each hold a single
                // two-byte index.
                case 7: case 8: case 16: case 19: case 20:
                    copy(in, out, 2);
                    break;
                // With an unknown tag the entry size is unknown, so parsing stops rather than
                // misreading the rest.
                default:
                    throw new IOException("unknown constant-pool tag " + tag);
            }
        }
        // Returning the input array skips copying the rest and tells jar that nothing changed.
        if (!changed) {
            return bytes;
        }
        // The stream now stands just after the pool, so access flags, this and super, fields,
        // methods and attributes are copied as they are.
        in.transferTo(out);
        out.flush();
        return buffer.toByteArray();
    }

    static String rewriteUtf8(String s) {
        // A constant that is exactly a support internal name goes through map; names without a
        // mapping are returned as they are.
        if (NAME.matcher(s).matches()) {
            String mapped = map(s);
            return mapped != null ? mapped : s;
        }
        // This cheap check runs before the regex: strings holding no L-prefixed support name stay
        // as they are.
        if (!s.contains("Landroid/support/")) {
            return s;
        }
        // Example: (Landroid/support/v4/view/ViewPager;I)V becomes
        // (Landroidx/viewpager/widget/ViewPager;I)V. Matches without a mapping are written back
        // unchanged.
        Matcher m = IN_DESCRIPTOR.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String mapped = map(m.group(1));
            // quoteReplacement is needed because nested names contain $, which appendReplacement
            // would otherwise read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement("L" + (mapped != null ? mapped : m.group(1))));
        }
        return m.appendTail(sb).toString();
    }

    static void copy(InputStream in, OutputStream out, int n) throws IOException {
        // Copies the fixed number of bytes of one pool entry; readNBytes returns fewer only at end
        // of stream.
        out.write(in.readNBytes(n));
    }
}
