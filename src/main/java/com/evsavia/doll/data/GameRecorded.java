/*
 * Plain holder for one game result: id, name, video, outcome, time and avatar.
 */
package com.evsavia.doll.data;

/**
 * 游戏战绩
 */

public class GameRecorded {

    public String game_id;
    public String gameName;
    public String video;
    public boolean result;
    public String time;
    public String avatar;
}
