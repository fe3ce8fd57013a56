/*
 * Hosts the two pages in a NoScrollViewPager backed by a FragmentPagerAdapter on the child
 * fragment manager, so the inner fragments live and are restored together with this one.
 * setPosition may be called before or after the view exists. A valid index is always stored in
 * mPosition, and onCreateView applies it when the pager is built.
 */
package com.belrovia.android.simpleroome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.BaseFragment;
import com.belrovia.android.simpleroome.view.NoScrollViewPager;

/**
 * The main screen's home and room tabs in one fragment: page 0 is HomeFragment, page 1 is
 * RoomFragment. MainActivity picks the page with setPosition (its tab index); the pages are not
 * swiped, since the room page swipes between rooms itself.
 */
public class HomeRoomFragment extends BaseFragment {

    public static String FRAGMENT_TAG = "HomeRoomFragment";

    private NoScrollViewPager vp_home_room;
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home_room, null);
        setTag(FRAGMENT_TAG);
        vp_home_room = (NoScrollViewPager) view.findViewById(R.id.vp_home_room);
        vp_home_room.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when the child manager holds none for
                // that slot, so each fragment made here serves its page for as long as the manager
                // keeps it.
                return position == 0 ? new HomeFragment() : new RoomFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Applies a position that was set before the view was created; false switches pages
        // without the slide animation.
        vp_home_room.setCurrentItem(mPosition, false);
        return view;
    }

    /**
     * @param position 0 for the home page, 1 for the room page; other tab indexes are ignored
     */
    public void setPosition(int position) {
        if (position != 0 && position != 1) {
            return;
        }
        mPosition = position;
        if (vp_home_room != null) {
            vp_home_room.setCurrentItem(position, false);
        }
    }
}
