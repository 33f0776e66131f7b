// Stand-in for the vector of com.dutils, a small GL utility library that no registry serves: a
// three-component float vector with the members the weather effects call.
package com.dutils.math;

public class Vector3 {
    /** The zero vector; shared, so it must never be changed. */
    public static final Vector3 ZERO = new Vector3();
    /** A shared scratch vector. */
    public static Vector3 TEMP = new Vector3();

    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void copyFrom(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public void add(Vector3 v) {
        set(x + v.x, y + v.y, z + v.z);
    }

    public void scale(float f) {
        set(x * f, y * f, z * f);
    }

    public static float distance(Vector3 a, Vector3 b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        float dz = a.z - b.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
