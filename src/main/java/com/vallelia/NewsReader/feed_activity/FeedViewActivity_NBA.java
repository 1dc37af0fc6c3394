/*
 * Turns on live scores in the base feed activity, using live-score mode 2.
 */
package com.vallelia.NewsReader.feed_activity;

public class FeedViewActivity_NBA extends BaseFeedView_Activity {
    public FeedViewActivity_NBA() {
        // live-score mode for NBA
        m_nLiveScoreMode = 2;
        m_bAddLiveScore = true;
    }
}
