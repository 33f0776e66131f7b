package com.seltedor.mi10launcher.liveweather;

/**
 * Holder of five per-particle vectors: position, velocity, acceleration, origin and target, tied
 * to its renderer.
 */
final class ParticleSnapshot
{
    final LiveWeatherRenderer owner;
    com.dutils.math.Vector3 position;
    com.dutils.math.Vector3 velocity;
    com.dutils.math.Vector3 acceleration;
    com.dutils.math.Vector3 origin;
    com.dutils.math.Vector3 target;
    
    ParticleSnapshot(final LiveWeatherRenderer owner)
    {
        super();
        this.owner = owner;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.acceleration = new com.dutils.math.Vector3();
        this.origin = new com.dutils.math.Vector3();
        this.target = new com.dutils.math.Vector3();
    }
}
