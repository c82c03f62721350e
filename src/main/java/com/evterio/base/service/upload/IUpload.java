/*
 * Upload service contract. upload takes a list of source strings of one SrcType. Status listeners
 * receive the resulting URLs or an error message, and progress listeners receive the current and
 * total counts.
 */
package com.evterio.base.service.upload;

import java.util.List;

public interface IUpload {

    void upload(SrcType type, List<String> srcList);

    void cancelUpload();

    void addUploadStatusListener(UploadStatusListener listener);

    void addUploadProgressListener(UploadProgressListener listener);

    enum SrcType {
        IMAGE, VIDEO
    }

    interface UploadStatusListener {
        void onSuccess(SrcType srcType, List<String> urls);

        void onError(SrcType srcType, String msg);
    }

    interface UploadProgressListener {
        void onProgress(long current, long total);
    }
}
