package com.vallelia.NewsReader.feed_activity;

/**
 * Unlike the league feeds, this one also turns the video flag on.
 */
public class FeedViewActivity_Headlines extends BaseFeedView_Activity {

    public FeedViewActivity_Headlines()
    {
        m_bAddESPNVideo = true;

        m_bAddLiveScore = true;
        // live-score mode used by the headlines feed
        m_nLiveScoreMode = 1;
    }
}
