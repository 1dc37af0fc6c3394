/*
 * Turns on live scores in the base feed activity, using live-score mode 3.
 */
package com.vallelia.NewsReader.feed_activity;

public class FeedViewActivity_MLB extends BaseFeedView_Activity {
    public FeedViewActivity_MLB() {
        // live-score mode for MLB
        m_nLiveScoreMode = 3;
        m_bAddLiveScore = true;
    }
}
