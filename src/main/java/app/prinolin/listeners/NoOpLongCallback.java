/*
 * Upload progress listener that does nothing: it does not keep the activity argument and ignores
 * every progress value.
 */
package app.prinolin.listeners;

import app.util.ProgressRequestBody;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class NoOpLongCallback implements ProgressRequestBody.ProgressListener
{
    public NoOpLongCallback(final EditActivity activity) {
    }

    @Override
    public void onProgress(long progress) {
    }
}
