/*
 * Streams one or more HTTP URLs in sequence into one OutputStream supplied by the caller,
 * reporting percent progress to an optional listener and polling an optional cancellation callback
 * between reads. The setters fill shared fields that execute later reads. execute checks the
 * stream, then for each URL connects, requires HTTP 200 and copies the body in 4 KB chunks.
 * Failures are returned rather than thrown: null means every URL was written, otherwise the
 * returned Exception says why it stopped.
 */
package biz.altefen.iptvCore.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.concurrent.CancellationException;

public class Downloader {

    public interface OnProgressListener {
        void onDownloadingProgress(int progress);
    }

    public interface CancellationRoutine {
        boolean isCancelled();
    }

    /**
     * Both callbacks are optional: with null there is no progress reporting and the download is
     * never cancelled.
     */
    OnProgressListener OnProgressListener_ = null;
    CancellationRoutine CancellationRoutine_ = null;

    /**
     * Owned by the caller: execute flushes it but never closes it, and every URL appends to it in
     * order.
     */
    OutputStream OutputStream_ = null;

    static final String TAG = "Downloader";

    public Downloader() {}
    public Downloader(OutputStream outputStream) {
        this.setOutputStream(outputStream);
    }

    public void setOutputStream (OutputStream outputStream){
        OutputStream_ = outputStream;
    }

    public Downloader setProgressListener(OnProgressListener progressListener) {
        OnProgressListener_ = progressListener;
        return this;
    }

    public Downloader setCancellationRoutine(CancellationRoutine cancellationRoutine) {
        CancellationRoutine_ = cancellationRoutine;
        return this;
    }

    /**
     * Zero and -1 still reach the listener but are not logged.
     */
    protected void publishProgress(int progress) {
        if (progress>0) Log.v(TAG, "progress: " + progress);

        if (OnProgressListener_ != null) OnProgressListener_.onDownloadingProgress(progress);
    }

    protected boolean isCancelled() {
        return CancellationRoutine_ != null ? CancellationRoutine_.isCancelled() : false;
    }

    /**
     * Stops at the first failing URL, and bytes already written for earlier URLs, or partly for
     * the current one, stay in the stream.
     */
    public Exception execute(String... sUrl) {
        Exception lResult = null;

        if (this.OutputStream_ == null) {
            lResult = new InvalidParameterException("Output stream is null.");
        } else {
            int count;
            HttpURLConnection lConnection = null;
            InputStream lInput = null;

            try {
                for (String url : sUrl) {
                    Log.v(TAG, "run(): " + url);

                    URL mUrl = new URL(url);
                    lConnection = (HttpURLConnection) mUrl.openConnection();
                    lConnection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (lConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // break leaves the remaining URLs unread, and the finally block still
                        // releases this connection.
                        lResult = new IOException("Server returned HTTP " + lConnection.getResponseCode()
                                + " " + lConnection.getResponseMessage());
                        break;
                    }

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = lConnection.getContentLength();

                    Log.v(TAG, "run(): size =" + fileLength);

                    // download the file
                    lInput = lConnection.getInputStream();

                    byte[] data = new byte[4096];
                    long total = 0;

                    while ((count = lInput.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            lResult = new CancellationException("Downloader cancelled.");
                            // Returning here still runs the finally block, so the stream is
                            // flushed and the connection dropped; the chunk just read is not
                            // written.
                            return lResult;
                        }

                        total += count;
                        // publishing the progress, -1 when total length is unknown
                        publishProgress(fileLength > 0 ? (int) (total * 100 / fileLength) : -1);
                        OutputStream_.write(data, 0, count);
                    }
                    // Releases this URL's stream and connection before the next one replaces them.
                    lInput.close();
                    lConnection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL or a ClassCastException for a scheme that
                // is not HTTP, becomes the return value.
                lResult = e;
            } finally {
                // Flush and close errors are swallowed so they cannot replace the result already
                // chosen.
                try {
                    if (OutputStream_ != null) OutputStream_.flush();
                    if (lInput != null) lInput.close();
                } catch (IOException ignored) {
                }

                if (lConnection != null)
                    lConnection.disconnect();
            }
        }

        return lResult;
    }

}
