package com.seltedor.mi10launcher.liveweather;

/**
 * Holder of position, velocity, duration and rotation for one particle, tied to the renderer that made
 * it.
 */
final class ParticleState
{
    final LiveWeatherRenderer   owner;
    com.dutils.math.Vector3         position;
    com.dutils.math.Vector3         velocity;
    float                       duration;
    com.dutils.math.Vector3         rotation;
    
    ParticleState(final LiveWeatherRenderer owner)
    {
        super();
        this.owner = owner;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.duration = 0.0f;
        this.rotation = new com.dutils.math.Vector3();
    }
}
