/*
 * Publishes user content from the app through one shared instance. startPublish stores the
 * request, registers upload callbacks, and then either uploads a video or images through the
 * IUpload service or posts right away when there is no media. When an upload succeeds, its
 * callback passes the uploaded sources to one of four request builders. The builder is chosen
 * first by whether the request has a src value and then by its integer publish type. Each builder
 * posts a JSON body, shows the outcome in a toast and ends in publishComplete, which notifies the
 * progress listener, clears the publishing flag, posts a refresh event and resets the retry
 * counter.
 */
package com.evterio.fanchang.service.publish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.network.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishImpl implements IPublish {

    /**
     * Request being published. The upload callbacks and every builder read it, so startPublish
     * must set it before any of them runs, and cancelPublish sets it back to null.
     */
    private PublishInfo currentPublishInfo;
    /**
     * Media kind of the latest request, kept only so getPublishType can report it.
     */
    private PublishInfo.PublishType publishType;
    /**
     * True from startPublish until publishComplete or cancelPublish. On an upload error, this flag
     * decides between retrying and showing the cancel toast.
     */
    private boolean isPublishing = false;

    private ProgressListener listener;
    /**
     * Counts attempts for the current request. startPublish adds one each time, and both
     * publishComplete and the give-up branch in onError reset it to 0.
     */
    private int retryCount = 0;

    public static final String CANCEL_SIGN = "publish_sign";

    /**
     * Lazy holder idiom: the first call initializes PublishImplHolder and so builds its instance.
     * JVM class initialization makes that creation happen once, even across threads.
     */
    public static PublishImpl getInstance() {
        return PublishImplHolder.INSTANCE;
    }

    @Override
    public void startPublish(PublishInfo publishInfo) {
        // Incremented first, so a retry started from onError is counted as well.
        retryCount++;
        this.currentPublishInfo = publishInfo;
        this.isPublishing = true;
        this.publishType = publishInfo.getType();

        // Registered before the upload starts, so the success and error callbacks are in place
        // when the upload service reports back.
        addUploadListener();

        // getType is the media kind. Only VIDEO and IMAGES go through an upload, and only the
        // video branch starts the progress display.
        if (publishInfo.getType() == PublishInfo.PublishType.VIDEO) {
            startProgress();
            uploadVideo(publishInfo.getVideoLocalPath());
        } else if (publishInfo.getType() == PublishInfo.PublishType.IMAGES) {
            uploadImages(publishInfo.getSource());
        } else {
            // No media: the request is posted at once with null resources, so the builders leave
            // out their media fields. A non-empty src sends it as a UGC item before the integer
            // type is checked.
            if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                publishUGC(null);
            } else {
                // 1: 评论, 2: 回帖, 其它: 发帖
                int type = publishInfo.getPublishType();
                if (type == 1) {
                    createCommentByApp(null);
                } else if (type == 2) {
                    createNoteByApp(null);
                } else {
                    createDynamic(null);
                }
            }
        }
    }

    /**
     * 创建app动态
     */
    private void createDynamic(List<String> resources) {
        // Builds a post for the circle given by the request id. Media entries are wrapped as
        // objects with a url key, and the response code and isRelease flag choose the toast.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", currentPublishInfo.getId());
        jsonObject.put("srcontent", currentPublishInfo.getContent());//	内容
        String title = currentPublishInfo.getContentHtml();
        // The title is the HTML content cut to its first 20 characters. For example, a
        // 25-character string keeps characters 0 to 19, while null, empty or shorter content is
        // used unchanged.
        if (!TextUtils.isEmpty(currentPublishInfo.getContentHtml()) && currentPublishInfo.getContentHtml().length() > 20) {
            title = currentPublishInfo.getContentHtml().substring(0, 20);
        }
        jsonObject.put("title", title);//	标题
        jsonObject.put("src", OnAirConsts.APP_NAME);//	来源
        // others is sent as an empty object in this body.
        JSONObject others = new JSONObject();
        jsonObject.put("others", others);//	其它
        if (resources != null && resources.size() > 0) {
            // The request's media kind, not the resources themselves, picks the key: a video
            // request sends videos and anything else sends images, each as a list of url objects.
            if (currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO) {
                ArrayList<JSONObject> videoList = new ArrayList<>();
                for (String path : resources) {
                    JSONObject video = new JSONObject();
                    video.put("url", path);
                    videoList.add(video);
                }
                jsonObject.put("videos", videoList);
            } else {
                ArrayList<JSONObject> image = new ArrayList<>();
                for (String source : resources) {
                    JSONObject img = new JSONObject();
                    img.put("url", source);
                    image.add(img);
                }
                jsonObject.put("images", image);
            }
        }
        String url = Api.createActions();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toJSONString());
        // The body goes out as a JSON string, and the callback receives the raw response text and
        // parses it itself.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // A body without a code key counts as -1 and takes the failure branch, just
                    // like any non-zero code.
                    int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;
                    if (code == 0) {
                        // A missing data object is treated as not released, so the toast says the
                        // post will be visible later.
                        String isRelease = jsonObject.getJSONObject("data") == null ? "no" : jsonObject.getJSONObject("data").getString("isRelease");//是否发布
                        if ("yes".equals(isRelease)) {
                            ToastUtils.show("发帖成功");
                        } else {
                            ToastUtils.show("发帖成功,稍后可见...");
                        }
                        publishComplete();
                    } else {
                        Log.e("yzp", "code: " + code + ", message: " + jsonObject.getString("message"));
                        ToastUtils.show("发帖失败！！");
                        publishComplete();
                    }
                } else {
                    Log.e("yzp", "/createActions data:" + data);
                    ToastUtils.show("发帖失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("yzp", "/createActions：" + t.getMessage());
                ToastUtils.show("发帖失败！！");
                t.printStackTrace();
                // A network error ends the publish the same way as a failed response; no retry
                // happens at this stage.
                publishComplete();
            }
        });
    }


    /**
     * 创建app回帖
     */
    private void createNoteByApp(List<String> resources) {
        // Builds a reply under the label given by the request id. Unlike createDynamic, media
        // sources are sent as a plain list of strings.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("labelId", currentPublishInfo.getId());//	标签ID
        jsonObject.put("content", currentPublishInfo.getContent());//	内容
        jsonObject.put("isCache", currentPublishInfo.getIsCache());//	是否缓存
        JSONObject others = new JSONObject();
        // The request's pinyin module name travels inside others as anchorPostType.
        others.put("anchorPostType", currentPublishInfo.getModuleNamePinyin());
        jsonObject.put("others", others);//	其它
        if (resources != null && resources.size() > 0) {
            if (currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO) {
                jsonObject.put("videos", resources);
            } else {
                jsonObject.put("images", resources);
            }
        }
        String url = Api.createAppPost();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;
                    if (code == 0) {
                        // The success toast depends on the request's own isCache value, not on
                        // anything in the response: "yes" gives the plain success message.
                        String isCache = currentPublishInfo.getIsCache();//是否缓存
                        if ("yes".equals(isCache)) {
                            ToastUtils.show("发帖成功");
                        } else {
                            ToastUtils.show("发帖成功,稍后可见...");
                        }
                        publishComplete();
                    } else {
                        Log.e("yzp", "code: " + code + ", message: " + jsonObject.getString("message"));
                        ToastUtils.show("发帖失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("发帖失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Log.e("yzp", String.valueOf(t.getMessage()));
                ToastUtils.show("发帖失败！！");
                t.printStackTrace();
                publishComplete();
            }
        });
    }

    /**
     * 创建app评论
     */
    private void createCommentByApp(List<String> resources) {
        // The request id fills sid, pid and beCommentedId alike, getCommentType fills both stype
        // and ptype, and beCommentedName is always empty.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userType", "fans");
        jsonObject.put("sid", currentPublishInfo.getId());
        jsonObject.put("stype", currentPublishInfo.getCommentType());
        jsonObject.put("pid", currentPublishInfo.getId());
        jsonObject.put("ptype", currentPublishInfo.getCommentType());
        jsonObject.put("beCommentedId", currentPublishInfo.getId());
        jsonObject.put("beCommentedName", "");
        jsonObject.put("content", currentPublishInfo.getContent());//	内容
        // Uploaded sources always go under images here, whatever the media kind of the request.
        if (resources != null && resources.size() > 0) {
            jsonObject.put("images", resources);
        }
        // Commenter id, name and avatar are read from the IUserData service at the moment the body
        // is built.
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());//评论人ID
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());//	评论人名称
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());//评论人头像
        jsonObject.put("commentType", "post");//	评论类型
        String url = CommonApi.createCommentByApp();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;
                    if (code == 0) {
                        ToastUtils.show("评论成功");
                        publishComplete();
                    } else {
                        Log.e("yzp", "code: " + code + ", message: " + jsonObject.getString("message"));
                        ToastUtils.show("评论失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("评论失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("yzp", String.valueOf(t.getMessage()));
                ToastUtils.show("发布失败！！");
                t.printStackTrace();
                publishComplete();
            }
        });
    }


    @Override
    public PublishInfo.PublishType getPublishType() {
        return this.publishType;
    }

    private void addUploadListener() {
        // Bridges the upload service back into this class. Success hands the uploaded sources to
        // the same builder routing that startPublish uses, and an error either retries or stops.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> source) {
                if (isListenerNotNull(listener)) {
                    // Progress is set to 100 once the upload finishes, before the post request is
                    // sent.
                    listener.updateProgress(100);
                }

                // Same routing as in startPublish, but passing the uploaded sources so the
                // builders include them.
                if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                    publishUGC(source);
                } else {
                    int type = currentPublishInfo.getPublishType();
                    if (type == 1) {//评论
                        createCommentByApp(source);
                    } else if (type == 2) {//回帖
                        createNoteByApp(source);
                    } else {//发帖
                        createDynamic(source);
                    }
                }

            }

            @Override
            public void onError(IUpload.SrcType srcType, String msg) {
                Log.e("TAG", msg);
                // After cancelPublish the flag is false, so a late error only shows the cancel
                // toast and starts no retry.
                if (isPublishing) {
                    // Trace: the first startPublish makes the count 1 and each retry from here
                    // adds one. An error seen when the count is 3 gives up, resets the count and
                    // completes.
                    if (retryCount == 3) {
                        ToastUtils.show("发布失败！");
                        retryCount = 0;
                        publishComplete();
                    } else {
                        // The retry reuses the stored request, so the same media paths are
                        // uploaded again.
                        startPublish(currentPublishInfo);
                    }
                } else {
                    ToastUtils.show("取消发布！");
                }

            }
        });
    }

    private boolean isListenerNotNull(ProgressListener listener) {
        return listener != null;
    }

    private void uploadImages(List<String> images) {
        // Results arrive asynchronously through the listener added in addUploadListener.
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, images);
    }

    private void uploadVideo(String videoPath) {
        // On a missing path or file it ends the publish after the toast, without uploading.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            ToastUtils.show("文件不存在");
            publishComplete();
            return;
        }
        // The upload service takes a list, so the single path is wrapped in one.
        List<String> path = new ArrayList<>();
        path.add(videoPath);

        //进度条监听器
        IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                if (isListenerNotNull(listener)) {
                    // The percentage is computed in long arithmetic before the int cast. For
                    // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    listener.updateProgress((int) (current * 100 / total));
                }

            }
        });

        IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, path);
    }

    private void startProgress() {
        // Resets the bar to 0 and tells the listener a publish has begun; only the video branch
        // calls this.
        if (isListenerNotNull(listener)) {
            listener.updateProgress(0);
            listener.startPublish();
        }
    }

    /**
     * 新增UGC稿件
     */
    private void publishUGC(List<String> resources) {
        // Builds a UGC item. Top-level fields hold the title, src, media list and fan id, while
        // cDetail carries the HTML content, the fan's name, avatar and id, and the location.
        JSONObject jsonObject = new JSONObject();
        JSONObject cDetail = new JSONObject();
        List<String> medias = new ArrayList<>();
        // medias is a copy of the uploaded sources and stays an empty array when there are none,
        // so the key is always present in the body.
        if (resources != null && resources.size() > 0) {
            for (int i = 0; i < resources.size(); i++) {
                String src = resources.get(i);
                medias.add(src);
            }
        }
        String title = currentPublishInfo.getContentHtml();
        if (!TextUtils.isEmpty(currentPublishInfo.getContentHtml()) && currentPublishInfo.getContentHtml().length() > 20) {
            title = currentPublishInfo.getContentHtml().substring(0, 20);
        }
        jsonObject.put("title", title);//标题
        jsonObject.put("src", currentPublishInfo.getSrc());
        jsonObject.put("medias", medias);//媒体地址数组
        // The same user id is sent both as fansId and as cDetail.ugc_userId.
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        cDetail.put("contentHtml", currentPublishInfo.getContentHtml());//内容
        cDetail.put("ugc_name", IService.getService(IUserData.class).getNickName());//粉丝名称
        cDetail.put("ugc_headimgurl", IService.getService(IUserData.class).getUserHead());//粉丝头像
        cDetail.put("ugc_userId", IService.getService(IUserData.class).getUserId());
        cDetail.put("ugc_location", currentPublishInfo.getLocationAddress());//定位地址
        jsonObject.put("cDetail", cDetail);
        String url = Api.getCreateCatalogue();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.containsKey("code") ? jsonObject.getIntValue("code") : -1;
                    if (code == 0) {
                        ToastUtils.show("发布成功, 稍后可见！！");
                        publishComplete();
                    } else {
                        Log.e("yzp", "code: " + code + ", message: " + jsonObject.getString("message"));
                        ToastUtils.show("发布失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("发布失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("yzp", String.valueOf(t.getMessage()));
                ToastUtils.show("发布失败！！");
                t.printStackTrace();
                publishComplete();
            }
        });
    }


    /**
     * Shared end point for every posted request, whether it succeeded or failed. Unlike
     * cancelPublish, it keeps the progress listener and the stored request.
     */
    private void publishComplete() {
        if (isListenerNotNull(listener)) {
            listener.complete();
        }

        this.isPublishing = false;

        RefreshEvent refreshEvent = new RefreshEvent();
        // Subscribers receive a RefreshEvent with refresh set to 0 after each finished publish.
        refreshEvent.refresh = 0;
        EventBus.getDefault().post(refreshEvent);

        // Reset last, so the next startPublish starts counting again from 1.
        retryCount = 0;
    }

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }

    @Override
    public void cancelPublish() {
        // Stops the upload and drops the listener and the request. It posts no refresh event and
        // leaves retryCount unchanged.
        if (isListenerNotNull(listener)) {
            listener.complete();
        }

        IService.getService(IUpload.class).cancelUpload();

        this.listener = null;
        this.currentPublishInfo = null;
        this.isPublishing = false;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // cancelPublish clears this. While it is null, no progress or completion calls are made.
        this.listener = listener;
    }

    /**
     * Holder for the lazy singleton returned by getInstance.
     */
    private static class PublishImplHolder {
        public static final PublishImpl INSTANCE = new PublishImpl();
    }

}
