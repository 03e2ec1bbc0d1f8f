// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a pager indicator library that no
// Maven registry here serves (JitPack only). Only what the app's own navigator (view/DrawablePagerNavigator)
// and the product screen's indicator use: the navigator contract and the container that forwards the pager
// callbacks to it.
//
// IPagerNavigator: what MagicIndicator forwards to its navigator (a view it shows).
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is set on a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the navigator is replaced or removed. */
    void onDetachFromMagicIndicator();

    /** The pager's content changed: the navigator lays itself out again. */
    void notifyDataSetChanged();
}
