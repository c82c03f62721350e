/*
 * Uploads either one video or a list of images through UploadUtils.uploadFile, and both kinds
 * share a single response callback. upload() resets the batch state (type, expected count, result
 * lists and a private copy of the image paths) and sends the first file. Image results drop the
 * head of the path queue and send the next one until the success count meets the expected count.
 * The two counters, uploadCount and maxUpload, decide when onSuccess or onError reaches the status
 * listener. The singleton holds one batch at a time, so a new upload() call replaces the result
 * lists of any batch still running.
 */
package com.evterio.fanchang.service.upload;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.upload.UploadUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImpl implements IUpload {

    /**
     * Tags given to uploadFile so requests can be cancelled as a group; cancelUpload uses only the
     * video tag.
     */
    private static final String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";
    private static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";

    private static final String TAG = "UploadImpl";

    /**
     * uploadCount counts successful results in the current batch and is set back to 0 whenever the
     * batch reports. maxUpload is the number of results still expected and drops by one on each
     * failure.
     */
    private int uploadCount = 0;
    private int maxUpload = 0;

    /**
     * Picks which result list onSuccess reports and whether a failure moves on to the next image.
     */
    private SrcType currentUploadSrcType;
    /**
     * Queue of image paths whose head is the file being uploaded; null when upload() got a null
     * list.
     */
    private List<String> files;
    private List<String> mUploadVideoList;
    private List<String> mUploadImageList;

    private UploadStatusListener statusListener;
    private UploadProgressListener progressListener;



    private UploadImpl() {}

    public static UploadImpl getInstance() {
        return UploadImplHolder.INSTANCE;
    }

    /**
     * The callback tells video from image by whether the returned url ends in "mp4", compared in
     * lower case, and not by currentUploadSrcType.
     */
    private DefaultHttpCallback defaultHttpCallback = new DefaultHttpCallback<String>() {

        @Override
        public void handleResponse(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Any message other than "upload success" counts as a failure. A missing key or a
                // body that isn't JSON makes getString or the constructor throw, and the catch
                // below also counts that as a failure.
                if (jsonObject.getString("message").equals("upload success")) {
                    //上传成功
                    String url = jsonObject.getString("url");
                    if (url.toLowerCase().endsWith("mp4")) {
                        mUploadVideoList.add(url);
                    } else {
                        // files is a copy of the caller's list, so each image success removes
                        // its head from the copy only. startUploadImg then sends the new head.
                        files.remove(0);
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            mUploadImageList.add(url);
                        } else {
                            // A non-http image URL ends the batch at once: the count resets and
                            // onError fires without touching maxUpload.
                            uploadCount = 0;
                            if (isListenerNotNull(statusListener)) {
                                statusListener.onError(currentUploadSrcType, "上传失败");
                            }
                            return;
                        }
                    }

                    uploadCount++;
                    // Example: three images give maxUpload 3. Successes move uploadCount to 1, 2
                    // and 3, and the third one reports all three URLs.
                    if (uploadCount == maxUpload) {
                        if (isListenerNotNull(statusListener)) {
                            if (currentUploadSrcType == SrcType.IMAGE) {
                                statusListener.onSuccess(currentUploadSrcType, mUploadImageList);
                            } else {
                                statusListener.onSuccess(currentUploadSrcType, mUploadVideoList);
                            }
                        }
                        uploadCount = 0;
                    } else {
                        // More results are still expected, so the next image is sent;
                        // startUploadImg sends the new head of files.
                        startUploadImg();
                    }

                } else {
                    handleUploadError();
                }
            } catch (Exception e) {
                // A parse failure takes the same path as a server error, so it also lowers the
                // expected count.
                handleUploadError();
                Log.e(TAG, "upload success, but response parser error!");
            }
        }

        @Override
        public void onResponseError(Throwable t) {
            handleUploadError();
            Log.e(TAG, "upload error, response error");
        }
    };

    @Override
    public void upload(SrcType type, List<String> srcList) {
        currentUploadSrcType = type;
        // For images, one result is expected per path. Example: a list of three sets maxUpload to
        // 3.
        maxUpload = srcList != null ? srcList.size() : 0;

        if (type == SrcType.VIDEO) {
            mUploadVideoList = new ArrayList<>();
            // Only the first video path is sent, so its one result ends the upload. An empty path
            // makes uploadVideo send nothing, so no callback follows.
            maxUpload = 1;
            uploadVideo((srcList != null && srcList.size() > 0) ? srcList.get(0) : "");
        } else {
            // The list is copied so that removing heads leaves the caller's list alone. A null
            // list leaves files null, startUploadImg sends nothing, and no callback follows.
            files = srcList != null ? new ArrayList<>(srcList) : null;
            mUploadImageList = new ArrayList<>();
            startUploadImg();
        }
    }

    @Override
    public void cancelUpload() {
        // Only requests made with the video tag are cancelled; image uploads already sent carry
        // on.
        DefaultHttpManager.getInstance().canncel(VIDEO_CANCEL_TAG);
    }

    /**
     * Sends the current head of files, and does nothing when files is null or empty.
     */
    private void startUploadImg() {
        if (files != null && files.size() > 0) {
            uploadImages(files.get(0));
        }
    }

    @Override
    public void addUploadStatusListener(UploadStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void addUploadProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void uploadImages(String imagePath) {
        // Images pass no progress callback, so progressListener only hears about videos.
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, imagePath, defaultHttpCallback, null);
    }

    /**
     * Each failure lowers the expected count by one, and onError fires only when it reaches zero.
     * A failed image is dropped and the next one is sent; after the last one, the images uploaded
     * so far are reported.
     */
    private void handleUploadError() {
        maxUpload = maxUpload - 1;
        // For a video, maxUpload goes from 1 to 0 here, so one failure reports onError.
        if (maxUpload == 0) {
            if (isListenerNotNull(statusListener)) {
                statusListener.onError(currentUploadSrcType, "上传失败");
            }
        } else if (currentUploadSrcType == SrcType.IMAGE) {
            files.remove(0);
            // Example: three images where the first fails. maxUpload becomes 2, the first path is
            // removed and the next is sent. Two successes then move uploadCount to 1 and 2, and
            // the second one reports the two URLs.
            if (uploadCount == maxUpload) {
                uploadCount = 0;
                if (isListenerNotNull(statusListener)) {
                    statusListener.onSuccess(currentUploadSrcType, mUploadImageList);
                }
            } else {
                startUploadImg();
            }
        }
    }

    private boolean isListenerNotNull(Object listener) {
        return listener != null;
    }

    /**
     * An empty path sends no request; otherwise each progress tick is passed on to
     * progressListener if one is set.
     */
    private void uploadVideo(String videoPath) {
        if (!TextUtil.isEmpty(videoPath)) {
            UploadUtils.uploadFile(VIDEO_CANCEL_TAG, videoPath, defaultHttpCallback, new ProgressCallback() {
                @Override
                public void transferred(long currentPosition, long total) {
                    if (progressListener != null) {
                        progressListener.onProgress(currentPosition, total);
                    }
                }
            });
        }
    }

    /**
     * The holder class builds the single instance when getInstance first touches it.
     */
    private static class UploadImplHolder {
        public static final UploadImpl INSTANCE = new UploadImpl();
    }

}
