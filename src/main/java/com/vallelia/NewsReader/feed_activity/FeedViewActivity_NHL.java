/*
 * Turns on live scores in the base feed activity, using live-score mode 5.
 */
package com.vallelia.NewsReader.feed_activity;

public class FeedViewActivity_NHL extends BaseFeedView_Activity {
    public FeedViewActivity_NHL() {
        // live-score mode for NHL
        m_nLiveScoreMode = 5;
        m_bAddLiveScore = true;
    }
}
