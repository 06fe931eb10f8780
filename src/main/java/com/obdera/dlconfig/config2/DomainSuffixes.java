/*
 * Ten suffixes, each an '@' followed by a domain, so appending one to a user name gives an
 * address-style string; the Greek-letter names match ten of the codes in SiteCodes.
 */
package com.obdera.dlconfig.config2;

public interface DomainSuffixes {
	public static final String SUFFIX_ALPHA="@alpha.example";
	public static final String SUFFIX_BETA="@beta.example";
	public static final String SUFFIX_GAMMA="@gamma.example";
	public static final String SUFFIX_DELTA="@delta.example";
	public static final String SUFFIX_EPSILON="@epsilon.example";
    public static final String SUFFIX_ZETA="@zeta.example";
    public static final String SUFFIX_ETA="@eta.example";
    public static final String SUFFIX_THETA="@theta.example";
    public static final String SUFFIX_IOTA="@iota.example";
    public static final String SUFFIX_KAPPA="@kappa.example";

}
