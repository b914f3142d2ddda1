// Stand-in for the Tencent LiteAV player config: settings are accepted and ignored.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setCacheTime(float seconds) {
    }
}
