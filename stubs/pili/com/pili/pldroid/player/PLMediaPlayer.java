// Stand-in for the PLDroidPlayer SDK (not served): the player's listener types. The stand-in
// renderer plays nothing, so no player is ever made and no listener is called.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public interface OnErrorListener {
        /**
         * Returns true when the error was handled.
         */
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }
}
