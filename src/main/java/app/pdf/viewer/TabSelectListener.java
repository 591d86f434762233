package app.pdf.viewer;

import com.google.android.material.tabs.TabLayout;
import com.soltator.pdfreader.ContentsActivity;

/** Moves ContentsActivity's pager to the tab the user chose (the pager moves the tabs itself). */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public ContentsActivity activity;

    public TabSelectListener(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
