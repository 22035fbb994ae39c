/* Stand-in for FlycoTabLayout 2.x (package renamed to tablayout), which no registry here serves: tab tap callbacks. */
package tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
