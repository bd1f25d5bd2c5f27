/*
 * Adds nothing to FileProvider, so all of its behavior comes from the androidx base class.
 */
package cn.brirelin.pubstar.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
