package com.seltedor.mi10launcher.liveweather;

/**
 * Per-ray motion state held for a RainRenderer.
 */
final class SunRayState {
    com.dutils.math.Vector3 position; //坐标
    com.dutils.math.Vector3 velocity; //速度
    float life;
    com.dutils.math.Vector3 drift;
    com.dutils.math.Vector3 tint;
    final RainRenderer owner;

    SunRayState(RainRenderer renderer) {
        this.owner = renderer;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.life = 0.0f;
        this.drift = new com.dutils.math.Vector3();
        // Default tint is a pale blue (0.5, 0.5, 1.0).
        this.tint = new com.dutils.math.Vector3(0.5f, 0.5f, 1.0f);
    }
}
