/*
 * Supplies the two pages of a tabbed pager: position 0 is a MainFragment and position 1 is a
 * GraphFragment. It keeps public references to the instances it creates so other code can reach
 * them.
 */
package com.jalratro.polarsensorlogger;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;
    public MainFragment mainFragment;
    public GraphFragment graphFragment;

    public FragmentAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and overwrites the matching field. Positions other than
        // 0 and 1 return null, so only a totalTabs of at most two gets real pages.
        switch (position) {
            case 0:
                mainFragment = new MainFragment();
                return mainFragment;
            case 1:
                graphFragment = new GraphFragment();
                return graphFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
