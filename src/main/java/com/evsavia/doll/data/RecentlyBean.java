/*
 * Holds one recent entry with ids, a video, times and the poster's avatar and nickname.
 */
package com.evsavia.doll.data;

public class RecentlyBean {

    public String id;
    public String uid;
    public String video;
    public String time;
    public String create_time;
    public String avatar;
    public String nickname;


}
