// Stand-in for DanmakuFlameMaster's DanmakuTimer (only passed to callbacks).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
