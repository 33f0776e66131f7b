package com.seltedor.mi10launcher.liveweather;

/**
 * Holder of five per-particle vectors: position, velocity, stop and mid positions and rotation, tied
 * to its renderer.
 */
final class ParticleSnapshot
{
    final LiveWeatherRenderer owner;
    com.dutils.math.Vector3 position;
    com.dutils.math.Vector3 velocity;
    com.dutils.math.Vector3 stopPosition;
    com.dutils.math.Vector3 midPosition;
    com.dutils.math.Vector3 rotation;
    
    ParticleSnapshot(final LiveWeatherRenderer owner)
    {
        super();
        this.owner = owner;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.stopPosition = new com.dutils.math.Vector3();
        this.midPosition = new com.dutils.math.Vector3();
        this.rotation = new com.dutils.math.Vector3();
    }
}
