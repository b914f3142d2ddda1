// Stand-in for DanmakuFlameMaster's IDanmakus collection type.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
