/*
 * Exercises the home screen's live list, the frequency room and the live detail page under
 * Robolectric, checking them against responses from the server field inherited from AppTest. The
 * first test also prints every visible text on the home screen and saves a PNG screenshot under
 * target/screenshots. The server's failing set is shared by all tests, so the failure test takes
 * its entry back out in a finally block.
 */
package com.evterio.frequencyroom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.base.business.model.PostModel;
import com.evterio.fanchang.AppTest;
import com.evterio.fanchang.HomeActivity;
import com.evterio.frequencyroom.page.FrequencyActivity;
import com.evterio.frequencyroom.page.LiveDetailActivity;
import com.evterio.frequencyroom.page.livelist.LiveListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes Robolectric draw real pixels, so root.draw in the first test produces an
 * actual image of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListTest extends AppTest {

    /**
     * Walks the tree depth first in child order and returns each non-empty, VISIBLE TextView's
     * text followed by " | ". Views that are neither TextViews nor ViewGroups give "". Only the
     * TextView's own visibility is checked, so text inside a hidden parent is still included.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            return text.isEmpty() || view.getVisibility() != View.VISIBLE ? "" : text + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The start: the home screen's live list, printed and saved as a screenshot. */
    @Test
    public void homeShowsModulesTvTitleAndPagedLiveCards() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        LiveListAdapter adapter = (LiveListAdapter) list.getAdapter();
        // The adapter fills asynchronously, so the first page's 13 items are awaited before their
        // view types are checked.
        await(() -> adapter.getItemCount() == 13);
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(12));
        // Runs work still posted to the main looper, such as binds and layout, before the texts
        // are read and the screen is drawn.
        ShadowLooper.idleMainLooper();
        View root = home.getWindow().getDecorView().getRootView();
        String shown = texts(root);
        System.out.println("Home screen shows: " + shown);
        // The titles must be adjacent in tree order, so any other visible text between them breaks
        // this match.
        assertTrue(shown.contains("直播吧 | 电台直播 | 马鞍山新闻广播 | 交通音乐广播 | 江南之声 | 精选电视 | 马鞍山新闻综合"));
        // The bitmap takes the root's laid-out size, which visible() provides; with a zero width
        // or height createBitmap would throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // The first call starts a load that takes the count from 13 to 15. The second is expected
        // to return false, meaning no further load starts after that page.
        assertTrue(refresh.autoLoadMore());
        await(() -> adapter.getItemCount() == 15);
        assertFalse(refresh.autoLoadMore());

        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // positions 0 and 3 must be on screen.
        View module = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemView);
        module.performClick();
        // getNextStartedActivity hands out started intents in order and consumes them, so the
        // module intent has to be taken before the live card is clicked.
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(FrequencyActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("m1", room.getStringExtra("MODULE_ID"));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("l1", shadowOf(home).getNextStartedActivity().getStringExtra("LIVE_ID"));
    }

    @Test
    public void failedModuleQueryShowsTheEmptyState() {
        server.failing.add("module/queryAppModule4page");
        try {
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            await(() -> home.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        } finally {
            // Runs even when await throws, so later tests still get a working module query.
            server.failing.remove("module/queryAppModule4page");
        }
    }

    @Test
    public void frequencyRoomListsPostsAndLiveRoomPlaysItsStream() {
        FrequencyActivity room = Robolectric.buildActivity(FrequencyActivity.class,
                new Intent().putExtra("MODULE_ID", "m1")).setup().get();
        ListView posts = room.findViewById(R.id.postList);
        await(() -> posts.getAdapter() != null);
        // Item 0 of the post list adapter is the post's title string itself.
        assertEquals("今晚节目大家怎么看", posts.getAdapter().getItem(0));
        // A null view and id still reach the item click listener, which starts a page carrying the
        // PostModel as the "note" extra.
        posts.performItemClick(null, 0, 0);
        PostModel post = shadowOf(room).getNextStartedActivity().getParcelableExtra("note");
        assertEquals("p1", post.getPostId());

        LiveDetailActivity live = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent().putExtra("LIVE_ID", "tv2")).setup().get();
        // The detail loads asynchronously, so the title is awaited first; the player URL is
        // checked only after it has appeared.
        await(() -> "马鞍山科教生活".equals(((TextView) live.findViewById(R.id.title)).getText().toString()));
        JZVideoPlayerStandard player = live.findViewById(R.id.videoPlayer);
        assertEquals("http://127.0.0.1:8090/files/tv2.m3u8", player.getCurrentUrl());
    }
}
