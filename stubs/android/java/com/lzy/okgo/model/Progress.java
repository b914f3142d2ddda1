// Stand-in for OkGo's Progress: the downloaded share, 0..1.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
