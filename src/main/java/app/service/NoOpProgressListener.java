/*
 * Upload progress listener that discards every byte count; the BackgroundService passed to the
 * constructor is not kept.
 */
package app.service;

import app.util.ProgressRequestBody;

import com.lanretec.localconveyance.verticle.common.backgroundservice.BackgroundService;

public class NoOpProgressListener implements ProgressRequestBody.ProgressListener {

    public NoOpProgressListener(final BackgroundService service) {
    }

    @Override
    public void onProgress(long bytes) {
    }
}
