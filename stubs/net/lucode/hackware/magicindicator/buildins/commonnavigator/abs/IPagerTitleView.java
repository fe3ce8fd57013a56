// Stand-in for MagicIndicator (not served): a title in the navigator (implemented by Views).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** How far (0..1) the pager has moved onto this title's page while scrolling. */
    void onEnter(float fraction);
}
