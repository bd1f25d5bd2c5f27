package cn.brirelin.pubstar;

/**
 * Read in AppApplication.onCreate to set the global debug mode.
 */
public final class BuildFlags {
    public final static Boolean DEBUG = true;
}
