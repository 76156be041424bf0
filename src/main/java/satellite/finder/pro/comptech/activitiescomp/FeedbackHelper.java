/*
 * Keeps one process-wide tone player for alignment feedback. It plays on the notification stream
 * at volume 80 of 100. startFeedback plays a 200 ms acknowledge tone and continueFeedback a 50 ms
 * beep. A new tone replaces one that is still playing on the same generator.
 */
package satellite.finder.pro.comptech.activitiescomp;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class FeedbackHelper {
    /**
     * Sounds the tone that tells the user the dish points at the satellite.
     */
    public static class FeedbackPlayer {
        private static FeedbackPlayer instance;
        private final ToneGenerator toneGenerator;

        private FeedbackPlayer() {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        }

        /**
         * Synchronized so that concurrent first calls create only one ToneGenerator, and every
         * later call returns that same player.
         */
        public static synchronized FeedbackPlayer getInstance(Context context) {
            if (instance == null) {
                instance = new FeedbackPlayer();
            }
            return instance;
        }

        /** Alignment just reached. */
        public void startFeedback() {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 200);
        }

        /** Still aligned. */
        public void continueFeedback() {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
        }
    }
}
