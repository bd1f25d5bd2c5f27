/*
 * Callback pair for a tab being selected and then unchecked.
 */
package cn.brirelin.pubstar.tab;

public interface TabSelectionListener {
    void onTabSelected();
    void onTabUnchecked();
}
