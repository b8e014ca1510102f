package com.sensiblemobiles.mario;

/**
 * The kinds of title TitleBanner shows.
 */
public final class BannerType {

    public static final int INTRO = 0;
    public static final int LEVEL_COMPLETE = 1;
    public static final int GAME_OVER = 2;
    public static final int GAME_WON = 3;
}
