/*
 * Lowercase site identifiers, twelve in all. SiteIdUtil compares host names against nine of the
 * same literals, but writes them out instead of using these constants, so kappa, gateway and
 * lambda have no id of their own there.
 */
package com.obdera.dlconfig.config2;

//网站标识符
public interface SiteCodes {

    public static final String SITE_ALPHA="alpha";

    public static final String SITE_BETA="beta";

    public static final String SITE_GAMMA="gamma";

    public static final String SITE_DELTA="delta";

    public static final String SITE_EPSILON="epsilon";

    public static final String SITE_ZETA="zeta";

    public static final String SITE_ETA="eta";

    public static final String SITE_THETA="theta";

    public static final String SITE_IOTA="iota";

    public static final String SITE_KAPPA="kappa";

    public static final String SITE_GATEWAY="gateway";

    public static final String SITE_LAMBDA="lambda";


}
