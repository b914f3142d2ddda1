// Stand-in for DanmakuFlameMaster's BaseDanmaku: one bullet comment's text and style.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }
}
