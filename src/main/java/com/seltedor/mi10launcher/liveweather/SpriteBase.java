/*
 * Holds the state every quad sprite shares: a centred rectangle of width by height, a texture id,
 * opacity, position and rotation vectors and scratch matrices. buildGeometry writes the rectangle
 * and full-texture coordinates into buffers that subclasses must allocate, and the subclasses'
 * draw methods turn translation and rotation into a model matrix. Getters return the live vectors,
 * so callers can move a sprite by writing their components, as PulsingSprite does.
 */
package com.seltedor.mi10launcher.liveweather;

import com.dutils.math.Matrix4f;

import java.nio.FloatBuffer;

public class SpriteBase
{
    /**
     * Each subclass draw overwrites this with its computed colour factor, so the constructor's 1
     * only holds until the first draw.
     */
    protected float                 tint;
    protected float                 opacity;
    /**
     * Scratch matrices that the subclass draw methods reset on every call, so they carry nothing
     * between frames.
     */
    protected Matrix4f              rotationMatrix;
    protected Matrix4f              transformMatrix;
    protected Matrix4f              translationMatrix;
    protected com.dutils.math.Vector3   origin;
    protected com.dutils.math.Vector3   pivot;
    protected com.dutils.math.Vector3   translation;
    protected com.dutils.math.Vector3   offset;
    protected com.dutils.math.Vector3   rotation;
    protected float                 width;
    protected float                 height;
    protected FloatBuffer           texCoords;
    /**
     * vertices and texCoords stay null here; FallingLayer, FogSprite, PrecipitationSprite,
     * PulsingSprite, RangedSprite and TintedSprite each allocate 12 and 8 floats before
     * buildGeometry can run.
     */
    protected FloatBuffer           vertices;
    protected int                   texture;
    /**
     * Same order as the vertices buildGeometry writes, so v 0 maps to the top edge at +halfHeight
     * and v 1 to the bottom.
     */
    protected static final float[]  texCoordTemplate = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
    
    public SpriteBase() {
        this.opacity = 1.0f;
        this.tint = 1.0f;
        this.origin = new com.dutils.math.Vector3();
        this.pivot = new com.dutils.math.Vector3();
        this.translation = new com.dutils.math.Vector3();
        this.rotation = new com.dutils.math.Vector3();
        this.offset = new com.dutils.math.Vector3();
        this.rotationMatrix = new Matrix4f();
        this.translationMatrix = new Matrix4f();
        this.transformMatrix = new Matrix4f();
    }
    
    public void setOpacity(final float opacity) {
        this.opacity = opacity;
    }
    
    public final void translate(final float x, final float y, final float z) {
        this.offset.set(x, y, z);
        // Translation is relative: (1,2,0) followed by translate(3,0,0) gives (4,2,0), while
        // setPosition replaces it instead.
        this.translation.add(this.offset);
    }
    
    public final void setTexture(final int texture) {
        this.texture = texture;
    }
    
    public void setOrigin(final com.dutils.math.Vector3 vector) {
        this.origin.copyFrom(vector);
    }
    
    public final void setHeight(final float height) {
        this.height = height;
    }
    
    public final void setWidth(final float width) {
        this.width = width;
    }
    
    // Centered quad as a triangle strip, plus the full-texture coordinates.
    public void buildGeometry() {
        // Width 4 and height 2 give corners (-2,1), (2,1), (-2,-1), (2,-1): top-left, top-right,
        // bottom-left, bottom-right, the order a triangle strip needs for two triangles covering
        // the rectangle.
        final float halfWidth = this.width / 2.0f;
        final float halfHeight = this.height / 2.0f;
        this.vertices.position(0);
        this.vertices.put(-halfWidth);
        this.vertices.put(halfHeight);
        this.vertices.put(0.0f);
        this.vertices.put(halfWidth);
        this.vertices.put(halfHeight);
        this.vertices.put(0.0f);
        this.vertices.put(-halfWidth);
        this.vertices.put(-halfHeight);
        this.vertices.put(0.0f);
        this.vertices.put(halfWidth);
        this.vertices.put(-halfHeight);
        this.vertices.put(0.0f);
        // Both buffers are rewound to 0 because the GL pointer calls read from the current
        // position.
        this.vertices.position(0);
        this.texCoords.position(0);
        this.texCoords.put(SpriteBase.texCoordTemplate);
        this.texCoords.position(0);
    }
    
    public final void setPosition(final com.dutils.math.Vector3 vector) {
        this.translation.copyFrom(vector);
    }
    
    public final float getOpacity() {
        return this.opacity;
    }
    
    public final void setRotation(final com.dutils.math.Vector3 vector) {
        this.rotation.copyFrom(vector);
    }
    
    public final com.dutils.math.Vector3 getOrigin() {
        return this.origin;
    }
    
    public final void addPivot(final com.dutils.math.Vector3 vector) {
        // Replaces the pivot with a copy of the vector; nothing is summed.
        this.pivot.copyFrom(vector);
    }
    
    public final float getHeight() {
        return this.height;
    }
    
    public final com.dutils.math.Vector3 getTranslation() {
        return this.translation;
    }
    
    public final com.dutils.math.Vector3 getRotation() {
        return this.rotation;
    }
    
    public final com.dutils.math.Vector3 getPivot() {
        return this.pivot;
    }
    
    public final float getWidth() {
        return this.width;
    }

    /**
     * Per-frame step of the sprite's own animation. The renderers move, turn and fade their
     * sprites themselves, so a plain quad has nothing to advance.
     */
    public void update() {
    }
}
