package com.seltedor.mi10launcher.liveweather;

/**
 * Holder of position, velocity, angle and offset for one particle, tied to the renderer that made
 * it.
 */
final class ParticleState
{
    final LiveWeatherRenderer   owner;
    com.dutils.math.Vector3         position;
    com.dutils.math.Vector3         velocity;
    float                       angle;
    com.dutils.math.Vector3         offset;
    
    ParticleState(final LiveWeatherRenderer owner)
    {
        super();
        this.owner = owner;
        this.position = new com.dutils.math.Vector3();
        this.velocity = new com.dutils.math.Vector3();
        this.angle = 0.0f;
        this.offset = new com.dutils.math.Vector3();
    }
}
