/*
 * Declares String code constants on an interface, where every field is implicitly public static
 * final; a class can read them as AppCodes.appCodeZk3651 or by implementing the interface. Each
 * value is the field name without the appCode prefix, in lower case: appCodeJsgcjyw7 holds
 * "jsgcjyw7". The values are compile-time constant literals, so they are copied into reading
 * classes and interned, making each the same String object as any identical literal elsewhere.
 */
package com.obdera.startup.config;

public interface AppCodes {
    /**
     * Most codes end in 1 or 7, and many stems appear with both endings (kjydkt7 and kjydkt1,
     * zhkjwx1 and zhkjwx7); the first two codes differ only in their last digit.
     */
    String appCodeZk3651 = "zk3651";
    String appCodeZk3657 = "zk3657";
    String appCodeKjydkt7 = "kjydkt7";
    String appCodeYxydkt7 = "yxydkt7";
    String appCodeJzydkt7 = "jzydkt7";
    String appCodeFlydkt7 = "flydkt7";
    String appCodeWyydkt7 = "wyydkt7";
    String appCodeZjydkt7 = "zjydkt7";
    String appCodeZxxydkt7 = "zxxydkt7";
    String appCodeKyydkt7 = "kyydkt7";
    String appCodeZkydkt7 = "zkydkt7";
    String appCodeItatydkt7 = "itatydkt7";
    String appCodeKjydb7 = "kjydb7";
    String appCodeYxydb7 = "yxydb7";
    String appCodeJzydb7 = "jzydb7";
    String appCodeFlydb7 = "flydb7";
    String appCodeWyydb7 = "wyydb7";
    String appCodeZjydb7 = "zjydb7";
    String appCodeZxxydb7 = "zxxydb7";
    String appCodeKyydb7 = "kyydb7";
    String appCodeZkydb7 = "zkydb7";
    String appCodeItatydb7 = "itatydb7";
    String appCodeKjbook1 = "kjbook1";
    String appCodeYxbook1 = "yxbook1";
    String appCodeJzbook1 = "jzbook1";
    String appCodeFlbook1 = "flbook1";
    /**
     * kjydkt1 sits among the book1 codes; placement has no effect, since fields are looked up by
     * name.
     */
    String appCodeKjydkt1 = "kjydkt1";
    String appCodeWybook1 = "wybook1";
    String appCodeZjbook1 = "zjbook1";
    String appCodeZxxbook1 = "zxxbook1";
    String appCodeKybook1 = "kybook1";
    String appCodeZkbook1 = "zkbook1";
    String appCodeKjbook7 = "kjbook7";
    String appCodeYxbook7 = "yxbook7";
    String appCodeJzbook7 = "jzbook7";
    String appCodeFlbook7 = "flbook7";
    String appCodeWybook7 = "wybook7";
    String appCodeZjbook7 = "zjbook7";
    String appCodeZxxbook7 = "zxxbook7";
    String appCodeKybook7 = "kybook7";
    String appCodeZkbook7 = "zkbook7";
    /**
     * These six codes have no counterpart ending in 7 in this interface.
     */
    String appCodeNvrenmm1 = "nvrenmm1";
    String appCodeKjonline1 = "kjonline1";
    String appCodeZsxy1 = "zsxy1";
    String appCodeTzzj1 = "tzzj1";
    String appCodeJsjy1 = "jsjy1";
    String appCodeCyxy1 = "cyxy1";
    String appCodeYxydkt1 = "yxydkt1";
    String appCodeJzydkt1 = "jzydkt1";
    String appCodeFlydkt1 = "flydkt1";
    String appCodeWyydkt1 = "wyydkt1";
    String appCodeZjydkt1 = "zjydkt1";
    String appCodeZxxydkt1 = "zxxydkt1";
    String appCodeKyydkt1 = "kyydkt1";
    String appCodeZkydkt1 = "zkydkt1";
    String appCodeItatydkt1 = "itatydkt1";
    String appCodeKjydb1 = "kjydb1";
    String appCodeYxydb1 = "yxydb1";
    String appCodeJzydb1 = "jzydb1";
    String appCodeFlydb1 = "flydb1";
    String appCodeWyydb1 = "wyydb1";
    String appCodeZjydb1 = "zjydb1";
    String appCodeZxxydb1 = "zxxydb1";
    String appCodeKyydb1 = "kyydb1";
    String appCodeZkydb1 = "zkydb1";
    String appCodeItatydb1 = "itatydb1";
    String appCodeZhkjwx1 = "zhkjwx1";
    String appCodeZhkjwx7 = "zhkjwx7";
    String appCodeYxjyw1 = "yxjyw1";
    String appCodeYxjyw7 = "yxjyw7";
    String appCodeJsgcjyw1 = "jsgcjyw1";
    String appCodeJsgcjyw7 = "jsgcjyw7";
}
