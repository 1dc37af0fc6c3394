/*
 * Turns on live scores in the base feed activity, using live-score mode 4.
 */
package com.vallelia.NewsReader.feed_activity;

public class FeedViewActivity_NFL extends BaseFeedView_Activity {
    public FeedViewActivity_NFL() {
        // live-score mode for NFL
        m_nLiveScoreMode = 4;
        m_bAddLiveScore = true;
    }
}
