/*
 * Opens the post-detail and comment-detail screens under Robolectric against the test server and
 * checks paging, the editor and reply targets, locking by post status or speak right, and deleting
 * one's own replies. open() builds an activity and idles the main looper; list() reads the
 * screen's RecyclerView adapter. detail() starts a comment screen from a comment the server has
 * stored, send() types into the open "COMMENT" box, and comment() finds a stored comment by its
 * text.
 */
package com.evterio.frequencyroom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.fanchang.AppTest;
import com.evterio.frequencyroom.page.comment.NewCommentDetailActivity;
import com.evterio.frequencyroom.page.notedetail.FrequencyDetailActivity;
import com.evterio.ugc.create.UgcCreateActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends AppTest {

    /**
     * Builds a post with one parent "m1". In these tests status 1 leaves the post open and status
     * 2 marks it ended.
     */
    private static PostModel post(String id, int status) {
        PostModel post = new PostModel();
        post.setPostId(id);
        post.setStatus(status);
        post.setType("post");
        post.setReleaseName("标题" + id);
        post.setParents(Arrays.asList("m1"));
        post.setUserId("u9");
        return post;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // The activity is set up and made visible so clicks reach its views; idling the main
        // looper then runs any work it posted while starting.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView.Adapter<?> list(android.app.Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void postDetailPagesCommentsAndOpensEditorAndCommentDetail() {
        // The ended post p3 first shows 11 rows, and one more loaded page brings it to 13.
        FrequencyDetailActivity ended = open(FrequencyDetailActivity.class, new Intent().putExtra("note", post("p3", 2)));
        await(() -> list(ended).getItemCount() == 11);
        assertTrue(((SmartRefreshLayout) ended.findViewById(R.id.refreshLayout)).autoLoadMore());
        await(() -> list(ended).getItemCount() == 13);
        // An ended post hides the button that opens the editor.
        assertEquals(android.view.View.GONE, ended.findViewById(R.id.ugcCreateImage).getVisibility());

        FrequencyDetailActivity open = open(FrequencyDetailActivity.class, new Intent().putExtra("note", post("p1", 1)));
        await(() -> list(open).getItemCount() == 2);
        open.findViewById(R.id.ugcCreateImage).performClick();
        // The editor gets the post id, the first parent as parentId, and the post type as
        // commentType.
        Intent editor = shadowOf(open).getNextStartedActivity();
        assertEquals(UgcCreateActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("p1", editor.getStringExtra("id"));
        assertEquals("m1", editor.getStringExtra("parentId"));
        assertEquals("post", editor.getStringExtra("commentType"));

        IPublish publish = IService.getService(IPublish.class);
        PublishInfo running = new PublishInfo();
        running.setContent("进行中");
        // While any publish is running, the create button shows a toast and opens no editor; the
        // wait lets that publish finish before the next step.
        publish.startPublish(running);
        open.findViewById(R.id.ugcCreateImage).performClick();
        assertEquals("正在发布，请稍后重试！", ShadowToast.getTextOfLatestToast());
        await(() -> !publish.isPublishing());

        RecyclerView rows = open.findViewById(R.id.recyclerView);
        // Row 1 holds comment c1, and clicking it opens the comment detail with that comment as
        // its "info" JSON.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(open).getNextStartedActivity();
        assertEquals("c1", JSON.parseObject(detail.getStringExtra("info")).getString("commentId"));
    }

    @Test
    public void postCommentButtonPublishesACommentShownUnderThePost() {
        FrequencyDetailActivity screen = open(FrequencyDetailActivity.class, new Intent().putExtra("note", post("p5", 1)));
        screen.findViewById(R.id.ugcCreateImage).performClick();
        UgcCreateActivity create = open(UgcCreateActivity.class, shadowOf(screen).getNextStartedActivity());
        ((EditText) create.findViewById(com.evterio.ugc.R.id.ugcContent)).setText("我来说两句");
        create.findViewById(com.evterio.ugc.R.id.ugcSend).performClick();
        // Sending closes the editor at once, before the server has stored the comment; the wait
        // then looks for it on the server.
        assertTrue(create.isFinishing());
        await(() -> comment("我来说两句") != null);
        // A fresh screen for p5 shows the new comment, giving 2 rows.
        FrequencyDetailActivity reopened = open(FrequencyDetailActivity.class, new Intent().putExtra("note", post("p5", 1)));
        await(() -> list(reopened).getItemCount() == 2);
    }

    /**
     * Passes the server's stored JSON for that comment as "info", with type "comment" and the
     * given post status.
     */
    private static NewCommentDetailActivity detail(String commentId, int status) {
        JSONObject comment = server.list("comments").stream().map(o -> (JSONObject) o)
                .filter(o -> commentId.equals(o.getString("commentId"))).findFirst().get();
        Intent intent = new Intent().putExtra("info", comment.toJSONString()).putExtra("type", "comment").putExtra("status", status);
        return open(NewCommentDetailActivity.class, intent);
    }

    @Test
    public void commentDetailShowsRepliesAndLocksByStatusOrSpeakRight() throws InterruptedException {
        NewCommentDetailActivity noReplies = detail("c4", 1);
        await(() -> list(noReplies).getItemCount() == 1);

        login("u1", "江城小李", "");
        NewCommentDetailActivity ended = detail("c1", 2);
        EditText field = ended.findViewById(R.id.commentContent);
        await(() -> list(ended).getItemCount() >= 3);
        // The sleep gives pending server replies time to arrive, and idling runs their main-thread
        // callbacks before the field is read.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(field.isEnabled());
        assertEquals("互动已结束，不能评论啦(｡•ˇ‸ˇ•｡)", field.getHint().toString());
        // Replying to 老王 is locked too.
        ((RecyclerView) ended.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        // No fragment tagged "COMMENT" means the reply box never opened.
        assertNull(ended.getSupportFragmentManager().findFragmentByTag("COMMENT"));

        // The test server refuses the speak right to u2, so the field locks with the cannot_speak
        // hint even on an open post.
        login("u2", "老王", "");
        NewCommentDetailActivity muted = detail("c4", 1);
        EditText mutedField = muted.findViewById(R.id.commentContent);
        await(() -> !mutedField.isEnabled());
        assertEquals(muted.getString(R.string.cannot_speak), mutedField.getHint().toString());
    }

    @Test
    public void commentDetailPagesRepliesAndAFailedPageAddsNone() throws InterruptedException {
        // Twelve replies to c20 are added straight to the server's list; the first page then shows
        // 11 rows.
        for (int i = 1; i <= 12; i++) {
            JSONObject reply = new JSONObject();
            reply.put("commentId", "r" + i);
            reply.put("sid", "c20");
            reply.put("content", "回复" + i);
            reply.put("beCommentedName", "");
            server.list("comments").add(reply);
        }
        Intent intent = new Intent().putExtra("info", "{\"commentId\":\"c20\",\"sid\":\"p1\",\"content\":\"热评\"}").putExtra("type", "comment").putExtra("status", 1);
        NewCommentDetailActivity activity = open(NewCommentDetailActivity.class, intent);
        await(() -> list(activity).getItemCount() == 11);
        // With the query endpoint failing, loading more must leave the count at 11.
        server.failing.add("comment/queryComments");
        try {
            assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } finally {
            server.failing.remove("comment/queryComments");
        }
        assertEquals(11, list(activity).getItemCount());
    }

    /**
     * Needs the "COMMENT" box opened first, by a click and a looper idle; otherwise
     * findFragmentByTag gives null.
     */
    private static void send(NewCommentDetailActivity activity, String text) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("COMMENT");
        ((EditText) dialog.getView().findViewById(com.evterio.base.R.id.commentInput)).setText(text);
        dialog.getView().findViewById(com.evterio.base.R.id.commentSend).performClick();
    }

    /**
     * Returns the first stored comment with this exact content, or null.
     */
    private static JSONObject comment(String content) {
        return server.list("comments").stream().map(o -> (JSONObject) o).filter(o -> content.equals(o.getString("content"))).findFirst().orElse(null);
    }

    @Test
    public void repliesGoToTheCommentOrAReplyButNotToOneself() {
        login("u1", "江城小李", "");
        NewCommentDetailActivity activity = detail("c1", 1);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 3);

        activity.findViewById(R.id.commentContent).performClick();
        ShadowLooper.idleMainLooper();
        send(activity, "回复楼主");
        await(() -> rows.getAdapter().getItemCount() == 4);
        // A reply sent from the bottom field goes to the comment itself, c1, as its pid.
        assertEquals("c1", comment("回复楼主").getString("pid"));

        ShadowLooper.idleMainLooper();
        // Row 1 is the logged-in user's own reply, so replying to it only shows a toast; row 2
        // belongs to another user and hides its delete button.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add).performClick();
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete).getVisibility());

        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.add).performClick();
        ShadowLooper.idleMainLooper();
        send(activity, "回复老王");
        await(() -> comment("回复老王") != null);
        // Replying to row 2 sends its comment, c16, as pid and that author's name as
        // beCommentedName.
        assertEquals("c16", comment("回复老王").getString("pid"));
        assertEquals("老王", comment("回复老王").getString("beCommentedName"));

        // The reply's box closes once the app has its answer; then the field opens a new one.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("COMMENT") == null);
        activity.findViewById(R.id.commentContent).performClick();
        ShadowLooper.idleMainLooper();
        send(activity, "再回楼主");
        await(() -> comment("再回楼主") != null);
        // Once the reply box has closed, the bottom field targets c1 again, with an empty
        // beCommentedName.
        assertEquals("c1", comment("再回楼主").getString("pid"));
        assertEquals("", comment("再回楼主").getString("beCommentedName"));
    }

    @Test
    public void ownReplyIsDeletedAfterConfirming() {
        login("u1", "江城小李", "");
        NewCommentDetailActivity activity = detail("c5", 1);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // c5 has one reply, written by the logged-in user, so its delete button is visible.
        await(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        android.view.View delete = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete);
        assertEquals(android.view.View.VISIBLE, delete.getVisibility());

        server.failing.add("comment/deleteComment");
        try {
            delete.performClick();
            // The left dialog button confirms the deletion; with the endpoint failing, a failure
            // toast is shown and the row stays.
            ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.dialogLeftButton).performClick();
            await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.failing.remove("comment/deleteComment");
        }
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.dialogLeftButton).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        // A confirmed delete removes both the row and the stored comment.
        assertNull(comment("同意+1"));

        activity.findViewById(R.id.commentContent).performClick();
        ShadowLooper.idleMainLooper();
        send(activity, "删后再评");
        await(() -> rows.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        // Row 0's content text must read as given once the new reply has been added.
        assertEquals("第2条评论", ((android.widget.TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString());

        // Two of one's replies deleted one after the other: the second has moved up a row.
        activity.findViewById(R.id.commentContent).performClick();
        ShadowLooper.idleMainLooper();
        send(activity, "再评一条");
        await(() -> rows.getAdapter().getItemCount() == 3);
        for (int left = 2; left >= 1; left--) {
            ShadowLooper.idleMainLooper();
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.dialogLeftButton).performClick();
            // Copied into its own local so the lambda below can capture it; each pass then waits
            // for the count to drop to left.
            int count = left;
            await(() -> rows.getAdapter().getItemCount() == count);
        }
        assertNull(comment("删后再评"));
        assertNull(comment("再评一条"));
    }
}
