/* Stand-in for the LeCloud SDK's upload-status listener (the SDK can't be had): only its type is used. */
package com.lecloud.uploadservice;

public interface UploadStatusListener {
}
