/*
 * Callbacks for a publish job: its start, progress as a percentage, and completion.
 */
package com.evterio.base.service.publish;

public interface ProgressListener {

    void updateProgress(int percent);

    void startPublish();

    void complete();
}
