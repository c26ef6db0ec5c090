/*
 * Holds one log upload's id, caller listener, contact and remarks, and a cancel flag that one
 * thread sets and the upload task can poll from another.
 */
package com.braroto.cmf.log;

import com.lecloud.uploadservice.UploadStatusListener;

public class LogReportRequest {

    public final boolean internal;

    public final String contact;

    public final String remarks;

    public final String uploadId;

    public final UploadStatusListener listener;

    /**
     * Volatile so a cancel() call on one thread is seen by the thread that later calls
     * isCanceled().
     */
    private volatile boolean canceled = false;

    public LogReportRequest(boolean internal, String contact, String remarks, String uploadId, UploadStatusListener listener) {
        this.internal = internal;
        this.contact = contact == null ? "" : contact;
        this.remarks = remarks == null ? "" : remarks;
        this.uploadId = uploadId;
        this.listener = listener;
    }

    public final void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
