package cn.brirelin.pubstar;

/**
 * Read in AppApplication.onCreate to set the global release mode.
 */
public final class BuildFlags {
    public final static Boolean RELEASE = true;
}
