/*
 * Holds the position, velocity, rotation, scale (half size in x and y) and duration of one ray,
 * tied to the RainRenderer that is passed to its constructor.
 */
package com.seltedor.mi10launcher.liveweather;

final class SunRayState {
    com.dutils.math.Vector3 position; //坐标
    com.dutils.math.Vector3 velocity; //速度
    float duration;
    com.dutils.math.Vector3 rotation;
    com.dutils.math.Vector3 scale;
    final RainRenderer owner;

    SunRayState(RainRenderer renderer) {
        this.owner = renderer;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.duration = 0.0f;
        this.rotation = new com.dutils.math.Vector3();
        this.scale = new com.dutils.math.Vector3(0.5f, 0.5f, 1.0f);
    }
}
