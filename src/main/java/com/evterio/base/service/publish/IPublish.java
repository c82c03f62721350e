/*
 * Contract for a publish job: start it with a PublishInfo, query its type and whether it is
 * running, cancel it, and observe it through a ProgressListener.
 */
package com.evterio.base.service.publish;

import com.evterio.base.model.PublishInfo;

public interface IPublish {

    void startPublish(PublishInfo publishInfo);

    PublishInfo.PublishType getPublishType();

    boolean isPublishing();

    void cancelPublish();

    void setProgressListener(ProgressListener listener);
}
