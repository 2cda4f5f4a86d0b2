package com.home.tvod.activity;

import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.Util;

/**
 * Plays the YouTube video of Util.dataModel's third-party URL (callers pass no extra): the video
 * page is shown in the WebView of ThirdPartyTrailerPlayer.
 */
public class YoutubePlayer extends ThirdPartyTrailerPlayer {

    /**
     * Reads Util.dataModel when called, so it plays whatever title is current then.
     */
    @Override
    protected String videoUrl() {
        return Util.dataModel.getThirdPartyUrl();
    }
}
