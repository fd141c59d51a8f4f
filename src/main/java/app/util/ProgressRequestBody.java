/*
 * Multipart request body that reports upload progress: writeTo wraps the target stream in a
 * counting stream, which calls the listener after every write with the total bytes written so far.
 */
package app.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressRequestBody extends MultipartEntity {

    public final ProgressListener listener;

    public ProgressRequestBody(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // A new counting stream per writeTo, so the count restarts at 0 each time the body is
        // written.
        ProgressOutputStream progressOutputStream = new ProgressOutputStream(outputStream, listener);
        super.writeTo(progressOutputStream);
    }

    public interface ProgressListener {
        void onProgress(long progress);
    }

    public static class ProgressOutputStream extends FilterOutputStream {
        public final ProgressListener listener;
        public long bytesWritten;

        public ProgressOutputStream(OutputStream outputStream, ProgressListener listener) {
            super(outputStream);
            this.listener = listener;
            bytesWritten = 0;
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten += 1;
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            // Forwarded whole to the wrapped stream rather than byte by byte, and
            // FilterOutputStream's write(byte[]) reaches this method, so each byte is counted
            // once.
            out.write(buffer, offset, count);
            bytesWritten += count;
            listener.onProgress(bytesWritten);
        }
    }
}
