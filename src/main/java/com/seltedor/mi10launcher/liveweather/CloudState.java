package com.seltedor.mi10launcher.liveweather;

/**
 * Motion state of one cloud, held for a RainRenderer: start, stop and mid positions, velocity and rotation.
 */
final class CloudState {
    com.dutils.math.Vector3 startPosition;   //位移
    com.dutils.math.Vector3 velocity;
    com.dutils.math.Vector3 rotation;
    com.dutils.math.Vector3 stopPosition;
    com.dutils.math.Vector3 midPosition;
    final RainRenderer owner;

    CloudState(RainRenderer renderer) {
        this.owner = renderer;
        this.startPosition = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.rotation = new com.dutils.math.Vector3();
        this.stopPosition = new com.dutils.math.Vector3();   //角速度
        this.midPosition = new com.dutils.math.Vector3();
    }
}
