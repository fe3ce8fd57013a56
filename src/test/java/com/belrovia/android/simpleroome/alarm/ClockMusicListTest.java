/*
 * Walks from the clock's sleep aid page into the music catalogue, then into an album and on to its
 * player, checking each screen as it opens. Each step taps a view and then follows the screen the
 * previous one started, so the order of taps is the order of screens. Lists fill from the test
 * cloud after their screens open, so every check on a list first waits for the expected count.
 */
package com.belrovia.android.simpleroome.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.android.simpleroome.AppRun;
import com.belrovia.android.simpleroome.MusicListActivity;
import com.belrovia.android.simpleroome.PlayMusicActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.devices.AlarmActivity;
import com.belrovia.android.simpleroome.fragment.SleepAidFragment;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The music catalogue reached from the clock's sleep aid page: one page of albums per category, an album, its player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ClockMusicListTest {

    @Test
    public void theCatalogueShowsEachCategorysAlbumsAndOpensOne() throws Exception {
        ClockHome.homeWithClock("clock", "1.0.8");
        AlarmActivity screen = ClockHome.open(9, null);
        // The third switch tab brings the sleep aid page forward.
        AppRun.tap(screen.findViewById(R.id.rl_switch3));
        View page = ClockHome.page(screen, SleepAidFragment.FRAGMENT_TAG);
        // The tap waits until the more-music icon has a listener, since a tap before that would
        // start nothing.
        AppRun.waitFor(() -> page.findViewById(R.id.iv_more_music).hasOnClickListeners());
        AppRun.tap(page.findViewById(R.id.iv_more_music));
        Activity music = AppRun.follow(screen);
        assertEquals(MusicListActivity.class, music.getClass());

        ViewPager pager = music.findViewById(R.id.view_pager);
        // Five categories, one pager page each. The wait covers the adapter being set as well as
        // its count.
        AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        assertEquals("Wake-up music", pager.getAdapter().getPageTitle(0));
        RecyclerView albums = pager.getChildAt(0).findViewById(R.id.rv_list);
        AppRun.waitFor(() -> albums.getChildCount() == 1);
        assertEquals("Morning light", ((TextView) albums.getChildAt(0).findViewById(R.id.tv_album)).getText().toString());

        AppRun.tap(albums.getChildAt(0));
        Activity album = AppRun.follow(music);
        Intent detail = album.getIntent();
        // The album screen receives the tapped album as a parcelable extra, along with the clock's
        // code.
        assertEquals("Morning light", detail.<ClockAlbumModel>getParcelableExtra("model").getTitle());
        assertEquals(ClockHome.CODE, detail.getStringExtra("deviceCode"));
        assertTrue(album.findViewById(R.id.tv_album_name).getPaddingLeft() > 0); // kept clear of the screen's edge

        // a track plays on the player screen: its light words need the dark ground they have on the clock's screen
        RecyclerView tracks = album.findViewById(R.id.rv_list);
        // The tracks arrive from the cloud after the album screen opens.
        AppRun.waitFor(() -> tracks.getChildCount() > 0);
        AppRun.tap(tracks.getChildAt(0));
        // the player plays the track once the sleep settings answer, on its pager's page: over a phone's network the
        // answer comes after the screen's first frame, but here frames wait for the looper's clock, so the cloud's
        // answers are held until the screen is laid out
        Activity player;
        synchronized (AppRun.cloudStore()) {
            player = AppRun.follow(album);
            // The lock is held across both the follow and this idle. It is released only after 100
            // ms of looper time have let the player lay itself out.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(PlayMusicActivity.class, player.getClass());
        // The content view's first child is the player's root layout. A plain colour with
        // luminance under 0.2 counts as the dark ground.
        Drawable ground = ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        assertTrue(ground instanceof ColorDrawable && Color.luminance(((ColorDrawable) ground).getColor()) < 0.2f);
    }
}
