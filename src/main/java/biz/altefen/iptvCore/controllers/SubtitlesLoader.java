/*
 * Downloads an SRT subtitle file in the background, then feeds its captions to a callback in step
 * with playback. run() cancels earlier work and starts a SubtitleAsyncTask; on success it posts
 * dispatchObserver to the Handler. The observer reads the position from the progress provider,
 * picks the caption that covers it, and reports that caption or null through ILoaderCallbacks. It
 * then reposts itself for when that caption ends or the next one starts, until stop() or a new
 * run() removes it. The Handler uses the default constructor, so the object must be built on a
 * thread that has a Looper.
 */
package biz.altefen.iptvCore.controllers;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import biz.altefen.iptvCore.Config;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import man.DavidRequejo.Subtitles.Caption;
import man.DavidRequejo.Subtitles.FormatSRT;
import man.DavidRequejo.Subtitles.TimedTextObject;

import org.apache.commons.io.input.BOMInputStream;

public class SubtitlesLoader {
    public interface IProgressProvider {
        /**
         * Must use the same units as the caption times, which are milliseconds; null makes the
         * observer clear the caption and poll again one second later.
         */
        Integer getProgress();
    }

    public interface ILoaderCallbacks {
        /**
         * Receives null whenever no caption should be on screen.
         */
        void OnMessage(Caption message);
        void OnFailed(String alert);
    }

    static final String TAG = "SubtitlesLoader";

    TimedTextObject subtitles_ = null;
    Handler dispatchHandler = new Handler();
    Runnable dispatchObserver = new Runnable() {
        public void run() {
            Integer lProgress = SubtitlesLoader.this.getProgress();
            // No position or no loaded subtitles skips the search entirely.
            boolean lContinue = lProgress != null && SubtitlesLoader.this.subtitles_ != null;
            if (lContinue)
                lContinue = run(lProgress);

            // If nothing was rescheduled, sends null and polls again after one second, so dispatch
            // resumes once a position or a later caption appears.
            if (!lContinue)
                notifyAndWait(null, 0, false);
        }

        // Walks the captions in the map's iteration order up to the first one whose end is at or
        // past the position. Returns true only if it reposted itself. Example: captions 1000–3000
        // and 5000–7000 at 4000 pick the second, send null and wait 1000 ms.
        protected boolean run(int lProgress) {
            boolean lResult = false;
            Collection<Caption> lSubtitles = SubtitlesLoader.this.subtitles_.captions.values();
            Iterator<Caption> lCaptionIterator = lSubtitles.iterator();
            Caption lCurrent = null;

            boolean lFound = false;
            int lEnd = 0;
            while (lCaptionIterator.hasNext() && !lFound) {
                lCurrent = lCaptionIterator.next();
                lEnd = lCurrent.end.getMilliseconds();
                if (lEnd >= lProgress)
                    lFound = true;
                else
                    lFound = false;
            }

            if (lFound) {
                int lStart = lCurrent.start.getMilliseconds();
                // start is greater than current progress
                if (lStart > lProgress)
                    lResult = notifyAndWait(null, lStart - lProgress, true);
                else if (lEnd == lProgress) {
                    // select next message if exists
                    if (lCaptionIterator.hasNext())
                        lResult = notifyAndWait(null, lCaptionIterator.next().start.getMilliseconds() - lProgress, true);
                // current message
                } else {
                    // Inside the caption: shows it until its end, so 1000–3000 at 2000 waits 1000
                    // ms.
                    lResult = notifyAndWait(lCurrent, lEnd - lProgress, true);
                }
            }

            return lResult;
        }

        // Each call both sends the message and reposts the observer. A delay of zero or less
        // becomes one second.
        protected boolean notifyAndWait(Caption message, long delay, boolean result) {
            SubtitlesLoader.this.onMessage(message);
            SubtitlesLoader.this.dispatchHandler.postDelayed(
                this, delay > 0 ? delay : 1000);
            return result;
        }
    };
    ILoaderCallbacks dispatcher_ = null;
    IProgressProvider provider_ = null;
    SubtitleAsyncTask task_ = null;

    public SubtitlesLoader() { }

    public SubtitlesLoader setCallbacks(ILoaderCallbacks dispatcher) {
        dispatcher_ = dispatcher;
        return this;
    }

    public SubtitlesLoader setProgressProvider(IProgressProvider provider) {
        provider_ = provider;
        return this;
    }

    public void run(String on_url) {
        Log.v(TAG, "run(): " + on_url);

        // Cancels any pending pass and a previous load still running before the new load, so the
        // previous subtitles stop being dispatched.
        stop();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result never
        // replaces subtitles_.
        if (task_ != null) task_.cancel(true);
        subtitles_ = null;

        task_ = new SubtitleAsyncTask() {
            // Runs on the UI thread. A null result, from a failed download or parse, leaves
            // dispatch stopped and is reported through onError.
            protected void onPostExecute(TimedTextObject result) {
                super.onPostExecute(result);
                subtitles_ = result;
                if (subtitles_ != null)
                    dispatchHandler.post(dispatchObserver);
                else onError("Can not load subtitles.");
            }
        };
        task_.execute(on_url);
    }

    /**
     * Only removes pending observer runs; the last caption sent stays with the callback.
     */
    public void stop() {
        dispatchHandler.removeCallbacks(dispatchObserver);
    }

    /**
     * Null here stops the search and leaves the observer polling each second.
     */
    protected Integer getProgress() {
        return provider_ != null ? provider_.getProgress() : null;
    }

    protected void onMessage(Caption message) {
        if (dispatcher_ != null)
            dispatcher_.OnMessage(message);
    }

    protected void onError(String message) {
        if (dispatcher_ != null)
            dispatcher_.OnFailed(message);
    }

    public class SubtitleAsyncTask extends AsyncTask<String, Void, TimedTextObject> {
        static final String TAG = "SubtitlesLoader::SubtitleAsyncTask";

        @Override
        protected TimedTextObject doInBackground(String... on_args) {
            Log.v(TAG, "run()");

            TimedTextObject mResult = null;
            if (on_args.length >= 1 && on_args[0] != null) {
                String mUrl = on_args[0];
                Log.v(TAG, "run(): " + mUrl);

                URL mUri = null;
                try { mUri = new URL(mUrl); }
                catch (MalformedURLException e) { mUrl = Config.SERVER + mUrl; }
                if (mUri == null)
                    try { mUri = new URL(mUrl); }
                    catch (MalformedURLException e) { }

                if (mUri != null) {
                    Log.v(TAG, "run(): " + mUri.toString());
                    try {
                        // BOMInputStream drops a leading UTF-8 byte order mark, so the first cue
                        // parses.
                        InputStream mStream = new BOMInputStream(mUri.openStream());

                        FormatSRT lFormat_SRT = new FormatSRT();
                        // The name given to the parser is the string after any server prefix.
                        mResult = lFormat_SRT.parseFile(mUrl, mStream);

                        Log.w(TAG, mResult.warnings);
                    }
                    catch (Exception e) {
                        // Any failure, including in parsing, leaves the result null, which
                        // onPostExecute reports as an error.
                        Log.e(TAG, "run(): " + e.getMessage(), e);
                    }
                }
            }

            return mResult;
        }
    }
}
