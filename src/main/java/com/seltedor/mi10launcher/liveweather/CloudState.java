package com.seltedor.mi10launcher.liveweather;

/**
 * Motion state of one cloud, held for a RainRenderer: position and velocity plus spin and offset.
 */
final class CloudState {
    com.dutils.math.Vector3 position;   //位移
    com.dutils.math.Vector3 velocity;
    com.dutils.math.Vector3 rotation;
    com.dutils.math.Vector3 angularVelocity;
    com.dutils.math.Vector3 offset;
    final RainRenderer owner;

    CloudState(RainRenderer renderer) {
        this.owner = renderer;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.rotation = new com.dutils.math.Vector3();
        this.angularVelocity = new com.dutils.math.Vector3();   //角速度
        this.offset = new com.dutils.math.Vector3();
    }
}
