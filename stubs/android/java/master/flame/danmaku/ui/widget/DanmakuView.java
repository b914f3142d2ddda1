// Stand-in for DanmakuFlameMaster's DanmakuView (a renderer): keeps the added items and draws nothing;
// prepare() reports prepared() to the callback once.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private DrawHandler.Callback callback;
    private long startTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Calls prepared() at once, before prepare returns; parser and config are ignored.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        if (callback != null) callback.prepared();
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * Milliseconds of uptime since start(), or 0 before it.
     */
    public long getCurrentTime() {
        return startTime == 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.add(item);
    }

    public void release() {
        danmakus.clear();
    }
}
