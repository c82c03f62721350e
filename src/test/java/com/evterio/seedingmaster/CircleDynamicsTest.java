/*
 * Tests the circle dynamics list fragment hosted in a bare AppCompatActivity, together with the
 * detail and master pages it opens, against the server inherited from AppTest. The helpers build a
 * host, force the list to lay out at a fixed size so a position's view holder exists, and rebind a
 * holder to mimic recycling. Circle "c-news" gives 10 dynamics on its first page and 12 after load
 * more. Some tests add their own entries through server.list or publish a dynamic. A like made on
 * the detail page is expected to reach the list once its host is paused and resumed.
 */
package com.evterio.seedingmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.fanchang.AppTest;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleDynamicsTest extends AppTest {

    /** The example host: no screen of this program shows a circle's dynamics, so a plain activity does. */
    private static ActivityController<AppCompatActivity> host(String circleId) {
        // setup().visible() attaches the window so views can be laid out. commitNow adds the
        // fragment synchronously, so it is in place when the controller is returned.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MasterDynamicsFragment.newInstance(circleId, "news")).commitNow();
        return controller;
    }

    /**
     * This is the fragment's list (lowercase recyclerview), not the detail page's
     * R.id.recyclerView.
     */
    private static RecyclerView list(AppCompatActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static View row(AppCompatActivity activity, int position) {
        return row(list(activity), position);
    }

    /**
     * Scrolls to the position and idles the looper so the scroll and any posted bind run. It then
     * measures and lays out at 320x470 px. Without a layout, findViewHolderForAdapterPosition
     * returns null and itemView throws. Each call returns the view bound at that moment, so tests
     * call it again after data changes.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void circlePagesShowMediaCountsAndTheEmptyView() {
        AppCompatActivity activity = host("c-news").get();
        BaseQuickAdapter adapter = (BaseQuickAdapter) list(activity).getAdapter();
        await(() -> adapter.getData().size() == 10);
        View top = row(activity, 0);
        // Row 0 is pinned (isTop shown), has a nine-grid with two images and the first dynamic's
        // text.
        assertEquals(View.VISIBLE, top.findViewById(R.id.isTop).getVisibility());
        assertEquals(2, ((ViewGroup) top.findViewById(R.id.nineGrid)).getChildCount());
        assertEquals("第1条动态", text(top, R.id.content));
        View video = row(activity, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoLayout).getVisibility());
        // Row 1 has one like. Row 3 has none and shows a word label in place of "0".
        assertEquals("1", text(video, R.id.like));
        assertEquals("点赞", text(row(activity, 3), R.id.like));

        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefresh);
        // Load more adds two dynamics (10 to 12); after that page the second autoLoadMore no
        // longer starts a load.
        assertTrue(refresh.autoLoadMore());
        await(() -> adapter.getData().size() == 12);
        assertFalse(refresh.autoLoadMore());

        AppCompatActivity empty = host("no-such-circle").get();
        // The empty view is added only once the empty result arrives, so the base module's
        // noDataText is awaited until it exists.
        await(() -> empty.findViewById(com.evterio.base.R.id.noDataText) != null);

        PublishInfo published = new PublishInfo();
        published.setId("c-mine");
        published.setContent("我的新动态");
        // The test expects a dynamic published with id "c-mine" to appear in circle c-mine's list.
        IService.getService(IPublish.class).startPublish(published);
        // Publishing completes asynchronously; listing before it finishes could miss the new
        // dynamic.
        await(() -> !IService.getService(IPublish.class).isPublishing());
        AppCompatActivity mine = host("c-mine").get();
        await(() -> ((BaseQuickAdapter) list(mine).getAdapter()).getData().size() == 1);
        row(mine, 0).performClick();
        // Robolectric records the started intent but does not start the activity, so the detail
        // page is built from that intent.
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        // Detail rows use the ugc module's ids, not this module's.
        assertEquals("我的新动态", text(rows.findViewHolderForAdapterPosition(0).itemView, com.evterio.ugc.R.id.comment));
    }

    /**
     * Builds a minimal dynamic in circle c-recycle for the server's "dynamics" list; only docid
     * and text vary.
     */
    private static JSONObject dynamic(String docid, String text) {
        JSONObject dynamic = new JSONObject();
        dynamic.put("docid", docid);
        dynamic.put("circleId", "c-recycle");
        dynamic.put("pushtime", "2026-12-13 09:00:00");
        dynamic.put("srcontent", text);
        return dynamic;
    }

    /** Binds the row to the dynamic at position, as the list does when it reuses a row. */
    private static View rebind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        // Binds directly on the same holder, then lays out again and idles so anything the bind
        // posts runs before the row is inspected.
        list.getAdapter().bindViewHolder(holder, position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        ShadowLooper.idleMainLooper();
        return holder.itemView;
    }

    @Test
    public void aReusedRowShowsItsWholeText() {
        // r1 has 12 lines, which must be cut. r2 has five lines and must show in full.
        server.list("dynamics").add(dynamic("r1", String.join("\n", Collections.nCopies(12, "很长的动态"))));
        server.list("dynamics").add(dynamic("r2", "五行\n的\n动\n态\n内容"));
        AppCompatActivity activity = host("c-recycle").get();
        await(() -> ((BaseQuickAdapter) list(activity).getAdapter()).getData().size() == 2);
        // Called only so position 0 gets laid out and its holder created.
        row(activity, 0);
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(0);
        View row = rebind(list(activity), holder, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expandTip).getVisibility());
        // The 12-line text shows the expand tip and is limited to 3 lines.
        assertEquals(3, ((TextView) row.findViewById(R.id.content)).getMaxLines());

        // The row that cut the long text to 3 lines now shows all five of the next one.
        rebind(list(activity), holder, 1);
        assertEquals(View.GONE, row.findViewById(R.id.expandTip).getVisibility());
        // More than five lines are needed for r2's five lines to show in full. A row that kept the
        // earlier limit of 3 fails here.
        assertTrue(((TextView) row.findViewById(R.id.content)).getMaxLines() > 5);
    }

    @Test
    public void likeTogglesCountIconAndAnimationIgnoringQuickTaps() throws Exception {
        AppCompatActivity activity = host("c-news").get();
        await(() -> ((BaseQuickAdapter) list(activity).getAdapter()).getData().size() == 10);
        // A one-element array lets the anonymous listener record the start of the animation from
        // inside the callback.
        boolean[] played = new boolean[1];
        ((LottieAnimationView) activity.findViewById(R.id.lottieView)).addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                played[0] = true;
            }
        });
        // Row 4 starts at 4 likes. An accepted tap raises it to 5, plays the Lottie animation and
        // selects the icon.
        row(activity, 4).findViewById(R.id.likeLayout).performClick();
        await(() -> "5".equals(text(row(activity, 4), R.id.like)));
        assertTrue(played[0]);
        // A tap that comes within a second of the last accepted one (marked as just now) is ignored.
        SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
        row(activity, 4).findViewById(R.id.likeLayout).performClick();
        // The sleep and idle give a tap time to take effect if it were accepted, so an unchanged
        // "5" shows it was dropped.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("5", text(row(activity, 4), R.id.like));
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.base_icon_like_select, shadowOf(((ImageView) row(activity, 4).findViewById(R.id.likeImage)).getDrawable()).getCreatedFromResId());

        // Waiting past the one-second window lets the next tap through; it unlikes, taking 5 to 4
        // and restoring base_icon_like.
        Thread.sleep(1000);
        row(activity, 4).findViewById(R.id.likeLayout).performClick();
        await(() -> "4".equals(text(row(activity, 4), R.id.like)));
        assertEquals(R.drawable.base_icon_like, shadowOf(((ImageView) row(activity, 4).findViewById(R.id.likeImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareCopiesTheLinkAndVideoPlaysFullScreen() {
        AppCompatActivity activity = host("c-news").get();
        await(() -> ((BaseQuickAdapter) list(activity).getAdapter()).getData().size() == 10);
        row(activity, 0).findViewById(R.id.shareLayout).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 of the share sheet is the copy-link entry.
        assertEquals("复制链接", sheet.getListView().getAdapter().getItem(4));
        sheet.getListView().performItemClick(null, 4, 4);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link names row 0's docid, d1.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("dynamicDetail?docid=d1&downloadTips=true"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Marks the player's Wi-Fi tip as already shown, so the tap goes straight to full screen
        // instead of stopping at that dialog.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        row(activity, 1).findViewById(R.id.videoLayout).performClick();
        JZVideoPlayerStandard fullscreen = activity.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        // Row 1 is dynamic d2, whose video URL the full-screen player must hold.
        assertEquals("http://127.0.0.1:8090/files/d2.mp4", fullscreen.getCurrentUrl());
    }

    @Test
    public void rowsOpenDetailAndMasterAndALikeThereReachesTheRow() {
        ActivityController<AppCompatActivity> controller = host("c-news");
        AppCompatActivity activity = controller.get();
        await(() -> ((BaseQuickAdapter) list(activity).getAdapter()).getData().size() == 10);
        // Tapping the thumbnail opens the master page; its name loads asynchronously and is
        // awaited.
        row(activity, 0).findViewById(R.id.thumbnail).performClick();
        Intent master = shadowOf(activity).getNextStartedActivity();
        NewMasterDetailActivity masterPage = Robolectric.buildActivity(NewMasterDetailActivity.class, master).setup().get();
        await(() -> "老王".equals(((TextView) masterPage.findViewById(R.id.name)).getText().toString()));

        row(activity, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("d1", open.getStringExtra("docid"));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().visible().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The detail has two rows: the dynamic itself as header, then one comment.
        await(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        View header = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第1条动态", text(header, com.evterio.ugc.R.id.comment));
        assertEquals(View.VISIBLE, header.findViewById(com.evterio.ugc.R.id.nineGrid).getVisibility());
        assertEquals("沙发", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.content));
        // The header's like count loads as 3 before the tap raises it to 4.
        await(() -> "3".equals(text(header, com.evterio.ugc.R.id.like)));
        header.findViewById(com.evterio.ugc.R.id.likeLayout).performClick();
        await(() -> "4".equals(text(header, com.evterio.ugc.R.id.like)));

        // Pausing and resuming the list's host is expected to refresh row 0 with the like made on
        // the detail page.
        controller.pause().resume();
        assertEquals("4", text(row(activity, 0), R.id.like));
        assertEquals(R.drawable.base_icon_like_select, shadowOf(((ImageView) row(activity, 0).findViewById(R.id.likeImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailCommentsTakeRepliesButNotToOneselfAndDeleteOwn() {
        // Logs in as u1, so the reply posted below is this user's own.
        login("u1", "江城小李", "");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, new Intent().putExtra("docid", "d1")).setup().visible().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        // The comment row's add button opens a dialog fragment tagged "COMMENT"; the idle lets
        // that transaction commit.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("COMMENT").getView();
        ((EditText) dialog.findViewById(com.evterio.base.R.id.commentInput)).setText("板凳");
        dialog.findViewById(com.evterio.base.R.id.commentSend).performClick();
        // Sending adds a third row, whose text is prefixed with the name of the comment being
        // replied to.
        await(() -> rows.getAdapter().getItemCount() == 3);
        View reply = row(rows, 2);
        assertEquals("回复老王:板凳", text(reply, R.id.content));

        reply.findViewById(R.id.add).performClick();
        // Replying to one's own comment is refused with a toast and adds no row.
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
        reply.findViewById(R.id.delete).performClick();
        // The left button confirms the delete, taking the count back to 2.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.dialogLeftButton).performClick();
        await(() -> rows.getAdapter().getItemCount() == 2);
    }
}
