/*
 * Drives each app service through the IService registry against the test server: it checks the
 * registry mapping, then logging, user data, upload, publish, likes and views, collect events,
 * chat login and comment deletion. Each test triggers a call and then polls the server's records
 * or a callback through await. The server's failing set makes a named endpoint fail and is always
 * reset in a finally block, so a failure cannot carry into later steps. The server's lists keep
 * what earlier tests stored, so lookups match on content unique to each test.
 */
package com.evterio.fanchang.service;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.ScanInfo;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.collect.OnairCollectManager;
import com.evterio.fanchang.AppTest;
import com.evterio.fanchang.service.chat.ChatImpl;
import com.evterio.fanchang.service.log.LogImpl;
import com.evterio.fanchang.service.publish.PublishImpl;
import com.evterio.fanchang.service.pv.InteractImpl;
import com.evterio.fanchang.service.upload.UploadImpl;
import com.evterio.fanchang.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ServicesTest extends AppTest {

    @Test
    public void registryGivesEachImplementation() {
        // Each interface maps to one implementation; ShareManager serves both IShare and
        // IThirdLogin.
        assertTrue(IService.getService(IUserData.class) instanceof UserDataImpl);
        assertTrue(IService.getService(IUpload.class) instanceof UploadImpl);
        assertTrue(IService.getService(IPublish.class) instanceof PublishImpl);
        assertTrue(IService.getService(IChat.class) instanceof ChatImpl);
        assertTrue(IService.getService(IPush.class) instanceof JPushManager);
        assertTrue(IService.getService(IInteract.class) instanceof InteractImpl);
        assertTrue(IService.getService(ICollect.class) instanceof OnairCollectManager);
        assertTrue(IService.getService(IDynamic.class) instanceof DynamicImpl);
        assertTrue(IService.getService(IComment.class) instanceof CommentImpl);
        assertTrue(IService.getService(ILog.class) instanceof LogImpl);
        assertTrue(IService.getService(IShare.class) instanceof ShareManager);
        assertTrue(IService.getService(IThirdLogin.class) instanceof ShareManager);
    }

    @Test
    public void actionLogsReachTheServer() {
        ScanInfo scan = new ScanInfo();
        scan.docId = "log-doc";
        scan.docUserId = "u1";
        // Both log calls get the same ScanInfo; the wait then looks for docId on the pv record and
        // docUserId on the share record, and passes only once both have arrived.
        IService.getService(ILog.class).addActionLogByPv(scan);
        IService.getService(ILog.class).addActionLogByShare(scan);
        await(() -> server.received("log/addActionLogByPv").stream().anyMatch(r -> "log-doc".equals(r.getString("docId")))
                && server.received("log/addActionLogByShare").stream().anyMatch(r -> "u1".equals(r.getString("docUserId"))));
    }

    @Test
    public void userDataFollowsTheStoredLogin() {
        IUserData user = IService.getService(IUserData.class);
        // With no stored login, getUserId gives a device-based id starting with "maanshan", and a
        // second call gives the same id.
        assertFalse(user.isLogined());
        String deviceId = user.getUserId();
        assertTrue(deviceId.startsWith("maanshan"));
        assertEquals(deviceId, user.getUserId());

        // The login is written straight into the preferences, and the same IUserData instance sees
        // it without being rebuilt.
        login("u1", "江城小李", "13800000000");
        assertTrue(user.isLogined());
        assertEquals("u1", user.getUserId());
        assertEquals("13800000000", user.getPhoneNum());
        // A one-element array lets the lambda hand back its result; null means the server has not
        // answered yet.
        Boolean[] canSpeak = new Boolean[1];
        user.querySpeakStatus(s -> canSpeak[0] = s);
        await(() -> canSpeak[0] != null);
        assertTrue(canSpeak[0]);

        // The test server answers false for this user, so the speak check must give false after
        // the previous true.
        login("u2", "禁言用户", "");
        canSpeak[0] = null;
        user.querySpeakStatus(s -> canSpeak[0] = s);
        await(() -> canSpeak[0] != null);
        assertFalse(canSpeak[0]);

        // After logout, the user id falls back to the device id seen before login.
        user.loginOut();
        assertFalse(user.isLogined());
        assertEquals(deviceId, user.getUserId());
    }

    /**
     * Writes size zero bytes to a file in the cache dir, replacing any earlier file of that name,
     * and returns its path.
     */
    private static String file(String name, int size) throws IOException {
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getPath();
    }

    /**
     * Keeps whatever the last success or error callback delivered; both fields stay null until
     * then.
     */
    private static class UploadResult implements IUpload.UploadStatusListener {
        List<String> urls;
        String error;

        @Override
        public void onSuccess(IUpload.SrcType srcType, List<String> urls) {
            this.urls = urls;
        }

        @Override
        public void onError(IUpload.SrcType srcType, String msg) {
            error = msg;
        }
    }

    @Test
    public void uploadSendsImagesOneByOneAndAVideoWithProgress() throws IOException {
        IUpload upload = IService.getService(IUpload.class);
        UploadResult images = new UploadResult();
        // The test never removes a listener, so each phase adds a new UploadResult and asserts
        // only on that one.
        upload.addUploadStatusListener(images);
        upload.upload(IUpload.SrcType.IMAGE, new ArrayList<>(Arrays.asList(file("a.jpg", 10), file("b.jpg", 20))));
        await(() -> images.urls != null);
        assertEquals(2, images.urls.size());
        // Each URL is the server address plus "files/" and ends with the local file name, in the
        // order the files were given.
        assertTrue(images.urls.get(0).startsWith(server.url() + "files/") && images.urls.get(0).endsWith("a.jpg"));
        assertTrue(images.urls.get(1).endsWith("b.jpg"));

        UploadResult video = new UploadResult();
        // Slot 0 keeps the last current value and slot 1 the total; for a 100000-byte video, both
        // must reach 100000 by the end.
        long[] progress = new long[2];
        upload.addUploadStatusListener(video);
        upload.addUploadProgressListener((current, total) -> {
            progress[0] = current;
            progress[1] = total;
        });
        upload.upload(IUpload.SrcType.VIDEO, Arrays.asList(file("v.mp4", 100000)));
        await(() -> video.urls != null);
        assertTrue(video.urls.get(0).endsWith("v.mp4"));
        assertEquals(100000, progress[0]);
        assertEquals(100000, progress[1]);

        UploadResult failed = new UploadResult();
        upload.addUploadStatusListener(failed);
        // Any request to "upload" now fails, and the listener must get the failure message instead
        // of URLs.
        server.failing.add("upload");
        try {
            upload.upload(IUpload.SrcType.IMAGE, new ArrayList<>(Arrays.asList(file("c.jpg", 10))));
            await(() -> failed.error != null);
        } finally {
            server.failing.remove("upload");
        }
        assertEquals("上传失败", failed.error);

        // A file that can't be sent is skipped: the first and last fail, the middle one is reported.
        UploadResult partly = new UploadResult();
        upload.addUploadStatusListener(partly);
        String missing = new File(context().getCacheDir(), "missing.jpg").getPath();
        upload.upload(IUpload.SrcType.IMAGE, new ArrayList<>(Arrays.asList(missing, file("d.jpg", 10), missing)));
        await(() -> partly.urls != null);
        assertEquals(1, partly.urls.size());
        assertTrue(partly.urls.get(0).endsWith("d.jpg"));
    }

    /**
     * Counts every RefreshEvent the default EventBus delivers while it is registered.
     */
    public static class Refreshes {
        int count;

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            count++;
        }
    }

    /**
     * Builds a PublishInfo whose id means something different for each publishType in these tests:
     * 0 gives a dynamic's circleId, 2 a post's labelId, and 1 a comment's sid unless src is set.
     */
    private static PublishInfo publishInfo(String id, String content, int publishType) {
        PublishInfo info = new PublishInfo();
        info.setId(id);
        info.setContent(content);
        info.setContentHtml(content);
        info.setPublishType(publishType);
        return info;
    }

    /**
     * Scans a server list in stored order and returns the first object whose key equals value, or
     * null.
     */
    private static JSONObject first(String list, String key, String value) {
        return server.list(list).stream().map(o -> (JSONObject) o).filter(o -> value.equals(o.getString(key))).findFirst().orElse(null);
    }

    @Test
    public void publishRoutesTextByKindAndPostsRefreshEvents() {
        IPublish publish = IService.getService(IPublish.class);
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            publish.startPublish(publishInfo("circle1", "一条动态", 0));
            // isPublishing turns true right away, before the looper has run any server reply.
            assertTrue(publish.isPublishing());
            await(() -> !publish.isPublishing());
            assertEquals("circle1", first("dynamics", "srcontent", "一条动态").getString("circleId"));

            publish.startPublish(publishInfo("label1", "一条回帖", 2));
            await(() -> !publish.isPublishing());
            assertEquals("label1", first("posts", "content", "一条回帖").getString("labelId"));

            // Logs in first, because the saved comment records the current user id as doCommentId.
            login("u1", "江城小李", "");
            publish.startPublish(publishInfo("post9", "一条评论", 1));
            await(() -> !publish.isPublishing());
            JSONObject comment = first("comments", "content", "一条评论");
            assertEquals("post9", comment.getString("sid"));
            assertEquals("u1", comment.getString("doCommentId"));
            assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

            // With src set, a type-1 publish is saved among the ugcs with that src instead of
            // among the comments.
            PublishInfo ugc = publishInfo("x", "一条爆料", 1);
            ugc.setSrc("baoliao");
            publish.startPublish(ugc);
            await(() -> !publish.isPublishing());
            assertEquals("baoliao", first("ugcs", "title", "一条爆料").getString("src"));
            // Four finished publishes give exactly four refresh events, one each.
            assertEquals(4, refreshes.count);
        } finally {
            // Unregisters in finally, so the default bus keeps no subscriber from this test even
            // after a failed assertion.
            EventBus.getDefault().unregister(refreshes);
        }
    }

    @Test
    public void publishUploadsMediaFirstWithProgress() throws IOException {
        IPublish publish = IService.getService(IPublish.class);
        PublishInfo images = publishInfo("circle2", "带图动态", 0);
        // Image sources are uploaded before the dynamic is saved; the saved record lists one image
        // per file, in order, each url ending with its file name.
        images.setType(PublishInfo.PublishType.IMAGES);
        images.setSource(new ArrayList<>(Arrays.asList(file("p1.jpg", 10), file("p2.jpg", 10))));
        publish.startPublish(images);
        await(() -> !publish.isPublishing());
        JSONObject dynamic = first("dynamics", "srcontent", "带图动态");
        assertEquals(2, dynamic.getJSONArray("images").size());
        assertTrue(dynamic.getJSONArray("images").getJSONObject(1).getString("url").endsWith("p2.jpg"));

        List<String> events = new ArrayList<>();
        // Records every progress call as text, so the order of calls can be compared as a list.
        publish.setProgressListener(new ProgressListener() {
            @Override
            public void updateProgress(int percent) {
                events.add("" + percent);
            }

            @Override
            public void startPublish() {
                events.add("start");
            }

            @Override
            public void complete() {
                events.add("complete");
            }
        });
        PublishInfo video = publishInfo("label2", "带视频回帖", 2);
        video.setType(PublishInfo.PublishType.VIDEO);
        video.setVideoLocalPath(file("clip.mp4", 50000));
        publish.startPublish(video);
        // getPublishType reflects the job that has just started, even before it finishes.
        assertEquals(PublishInfo.PublishType.VIDEO, publish.getPublishType());
        await(() -> !publish.isPublishing());
        // A video publish reports 0 and then start first, and ends with 100 twice followed by
        // complete.
        assertEquals(Arrays.asList("0", "start"), events.subList(0, 2));
        assertEquals(Arrays.asList("100", "100", "complete"), events.subList(events.size() - 3, events.size()));
        assertTrue(first("posts", "content", "带视频回帖").getJSONArray("videos").getString(0).endsWith("clip.mp4"));

        events.clear();
        PublishInfo gone = publishInfo("label2", "视频已删", 2);
        gone.setType(PublishInfo.PublishType.VIDEO);
        // This file is never created.
        gone.setVideoLocalPath(new File(context().getCacheDir(), "gone.mp4").getPath());
        publish.startPublish(gone);
        // A missing video fails at once, without waiting: publishing is already false, a toast is
        // shown, and the listener gets 0, start and complete.
        assertFalse(publish.isPublishing());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("0", "start", "complete"), events);
        // Drops the listener so later publishes do not write into events.
        publish.setProgressListener(null);
    }

    @Test
    public void publishRetriesFailedUploadsThenGivesUp() throws IOException {
        IPublish publish = IService.getService(IPublish.class);
        PublishInfo images = publishInfo("circle3", "上传失败的动态", 0);
        images.setType(PublishInfo.PublishType.IMAGES);
        images.setSource(new ArrayList<>(Arrays.asList(file("f.jpg", 10))));
        // With uploads failing, the publish ends with a failure toast and no dynamic is saved.
        server.failing.add("upload");
        try {
            publish.startPublish(images);
            await(() -> !publish.isPublishing());
        } finally {
            server.failing.remove("upload");
        }
        assertEquals("发布失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, first("dynamics", "srcontent", "上传失败的动态"));

        boolean[] completed = new boolean[1];
        publish.setProgressListener(new ProgressListener() {
            public void updateProgress(int percent) {
            }

            public void startPublish() {
            }

            public void complete() {
                completed[0] = true;
            }
        });
        PublishInfo video = publishInfo("circle3", "取消的视频", 0);
        video.setType(PublishInfo.PublishType.VIDEO);
        video.setVideoLocalPath(file("cancel.mp4", 10));
        // Cancelling right after the start ends publishing before the looper runs and still calls
        // complete.
        publish.startPublish(video);
        publish.cancelPublish();
        assertFalse(publish.isPublishing());
        assertTrue(completed[0]);
    }

    /**
     * Turns each callback into one line of text in last, so each step checks one string and the
     * last call made wins.
     */
    private static class Support implements SupportCallback {
        String last;

        public void supportStatus(boolean isSupport, int num) {
            last = "status " + isSupport + " " + num;
        }

        public void addSupportSuccess(int num) {
            last = "added " + num;
        }

        public void cancelSupportSuccess(int num) {
            last = "cancelled " + num;
        }

        public void failed(boolean isAdd) {
            last = "failed " + isAdd;
        }
    }

    /**
     * Runs one service call with a fresh Support, waits for any callback and returns its text.
     */
    private static String support(java.util.function.Consumer<Support> call) {
        Support s = new Support();
        call.accept(s);
        await(() -> s.last != null);
        return s.last;
    }

    @Test
    public void interactCountsViewsAndLikes() {
        IInteract interact = IService.getService(IInteract.class);
        // The like and view calls below run with this access token set in OnAirConsts.
        OnAirConsts.ACCESS_TOKEN = "token-a";
        SupportInfo info = new SupportInfo();
        info.id = "like-doc";
        info.name = "文章";
        info.type = "doc";
        // Traced against the server: a fresh doc starts at false 0; adding gives 1; adding again
        // fails with isAdd true; cancelling gives 0; cancelling again fails with isAdd false. The
        // New variants give the same 1 and 0.
        assertEquals("status false 0", support(s -> interact.checkSupport("like-doc", s)));
        assertEquals("added 1", support(s -> interact.addSupport(info, s)));
        assertEquals("status true 1", support(s -> interact.checkSupport("like-doc", s)));
        assertEquals("failed true", support(s -> interact.addSupport(info, s)));
        assertEquals("cancelled 0", support(s -> interact.cancelSupport(info, s)));
        assertEquals("failed false", support(s -> interact.cancelSupport(info, s)));
        assertEquals("added 1", support(s -> interact.addSupportNew(info, s)));
        assertEquals("cancelled 0", support(s -> interact.cancelSupportNew(info, s)));
        // addSupport goes through like/addLike and addSupportNew through count/addCount, so each
        // variant fails only when its own endpoint fails.
        server.failing.add("like/addLike");
        try {
            assertEquals("failed true", support(s -> interact.addSupport(info, s)));
        } finally {
            server.failing.remove("like/addLike");
        }
        server.failing.add("count/addCount");
        try {
            assertEquals("failed true", support(s -> interact.addSupportNew(info, s)));
        } finally {
            server.failing.remove("count/addCount");
        }

        PvInfo pv = new PvInfo();
        pv.id = "pv-doc";
        pv.name = "文章";
        List<String> views = new ArrayList<>();
        PvCallback callback = new PvCallback() {
            public void onSuccess(int num) {
                views.add("ok " + num);
            }

            public void onError(String msg) {
                views.add("error");
            }
        };
        // addPv and addPvNew both count the same doc, so the count goes 1 then 2. Each callback
        // adds one entry, so the waits go by list size.
        interact.addPv(pv, callback);
        await(() -> views.size() == 1);
        interact.addPvNew(pv, callback);
        await(() -> views.size() == 2);
        // Failing count/addPv makes addPv report an error instead of a count.
        server.failing.add("count/addPv");
        try {
            interact.addPv(pv, callback);
            await(() -> views.size() == 3);
        } finally {
            server.failing.remove("count/addPv");
        }
        assertEquals(Arrays.asList("ok 1", "ok 2", "error"), views);

        SupportInfo post = new SupportInfo();
        post.id = "p1";
        // Starts at -1 because a real count can be 0.
        int[] comments = {-1};
        interact.queryCommentsCount(post, n -> comments[0] = n);
        await(() -> comments[0] >= 0);
        // The test server holds one comment for post p1.
        assertEquals(1, comments[0]);
    }

    @Test
    public void collectSendsEventFieldsByType() {
        // A read event sends url as srclink, together with docid and other.
        CollectInfo read = new CollectInfo();
        read.eventType = "read";
        read.docid = "collect-doc";
        read.url = "http://news/1";
        read.other = "首页";
        IService.getService(ICollect.class).publishEvent(read);
        CollectInfo login = new CollectInfo();
        login.eventType = "login";
        login.isThirdPlatform = true;
        login.name = "微信昵称";
        // A login event sends name as nickName and leaves docid out, even though it is set here.
        login.docid = "not-sent";
        IService.getService(ICollect.class).publishEvent(login);
        // actions() drops the init events, so exactly two entries means both published events have
        // arrived.
        await(() -> actions().size() == 2);
        JSONObject readInfo = actions().stream().filter(e -> "read".equals(e.getString("eventType"))).findFirst().get();
        assertEquals("http://news/1", readInfo.getString("srclink"));
        assertEquals("collect-doc", readInfo.getString("docid"));
        assertEquals("首页", readInfo.getString("other"));
        JSONObject loginInfo = actions().stream().filter(e -> "login".equals(e.getString("eventType"))).findFirst().get();
        assertEquals("微信昵称", loginInfo.getString("nickName"));
        assertFalse(loginInfo.containsKey("docid"));
    }

    /**
     * Rebuilds the list from the server's records on each call, taking the eventInfo of every
     * request under "collect/" except init.
     */
    private static List<JSONObject> actions() {
        List<JSONObject> events = new ArrayList<>();
        server.receivedUnder("collect/").stream().filter(r -> !"init".equals(r.getJSONObject("eventInfo").getString("eventType")))
                .forEach(r -> events.add(r.getJSONObject("eventInfo")));
        return events;
    }

    @Test
    public void chatLogsInAndOutAndCommentsAreDeleted() {
        IChat chat = IService.getService(IChat.class);
        // Chat login and logout change isLogined right away, with no server wait.
        chat.loginIn("u1", "secret", null);
        assertTrue(chat.isLogined());
        chat.loginOut();
        assertFalse(chat.isLogined());

        JSONObject c = new JSONObject();
        c.put("commentId", "c3");
        Boolean[] deleted = new Boolean[1];
        // The first delete of c3 succeeds; repeating it gives false because the server no longer
        // has c3; c1 must stay stored throughout.
        IService.getService(IComment.class).deleteComment(c.toJSONString(), ok -> deleted[0] = ok);
        await(() -> deleted[0] != null);
        assertTrue(deleted[0]);
        deleted[0] = null;
        IService.getService(IComment.class).deleteComment(c.toJSONString(), ok -> deleted[0] = ok);
        await(() -> deleted[0] != null);
        assertFalse(deleted[0]);
        assertNotNull(first("comments", "commentId", "c1"));
    }
}
