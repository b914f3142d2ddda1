// Stand-in for DanmakuFlameMaster's DanmakuContext: only the factory that creates items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
    public final Factory mDanmakuFactory = new Factory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public static class Factory {
        public BaseDanmaku createDanmaku(int type) {
            return new BaseDanmaku();
        }
    }
}
