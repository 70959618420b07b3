/*
 * Polls the PPCore buffering progress for a channel's file every 300 ms in the background,
 * publishing each reading, and returns true once it reaches 100. VOD channels are polled through
 * Rfp and live ones through Rlp, and the same choice decides which library stops the stream when
 * the task is cancelled. A negative reading, cancellation or an interrupted sleep ends the loop
 * with false.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.model.Channel;

import com.cyviria.ppcore.Rfp;
import com.cyviria.ppcore.Rlp;

public class PrepareMediaContentTask
        extends AsyncTask<Channel, Integer, Boolean> {
    static final String  TAG = "PrepareMediaContentTask";

    /**
     * Set in doInBackground and read in onCancelled, so cancelling stops the same stream that was
     * being polled.
     */
    String FileId_ = "";
    Boolean IsVod_ = false;

    @Override
    protected Boolean doInBackground(Channel... theParams) {
        if (theParams.length >= 1) {
            Channel lChannel = theParams[0];

            IsVod_ = lChannel.isVod();
            FileId_ = lChannel.fileId();

            Log.v(TAG, "run(): "+FileId_);

            Boolean lBufferThreadRun = true;
            // Starts below zero so the loop condition holds on the first pass.
            int lProgress = -1;

            while(lBufferThreadRun && lProgress < 100) {
                if (IsVod_) {
                    lProgress = Rfp.getProgress(FileId_);
                } else {
                    lProgress = Rlp.getProgress(FileId_);
                }

                // A negative reading ends polling without publishing it, giving false.
                if (lProgress < 0 || isCancelled()) {
                    break;
                }

                // Example: readings of 20, 65 and 100 publish 20 and 65 with a sleep after each,
                // then publish 100 and return true.
                if (lProgress >= 100) {
                    publishProgress(100);
                    return true;
                } else {
                    publishProgress(lProgress);
                }

                try {
                    Thread.sleep( 300 );
                } catch (InterruptedException anException) {
                    // Ends the loop after this pass, so the task returns false.
                    lBufferThreadRun = false;
                    anException.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        Log.v(TAG, "cancelled()");
        super.onCancelled(aBoolean);
        // Stops the stream through the same library that was polling it.
        if (FileId_ != null) {
            if(IsVod_) {
                Rfp.stop(FileId_);
            } else {
                Rlp.stop(FileId_);
            }
        }
    }
}
