/* Stand-in for FlycoTabLayout 2.x (package renamed to tablayout), which no registry here serves: one tab's title and icons. */
package tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
