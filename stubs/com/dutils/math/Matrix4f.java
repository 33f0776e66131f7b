// Stand-in for the 4x4 matrix of com.dutils, a small GL utility library that no registry serves:
// pure Java, starts as the identity, and hands GL its 16 floats in column-major order.
package com.dutils.math;

import com.dutils.buffer.BufferUtils;

import java.nio.FloatBuffer;

public class Matrix4f {
    /** Element (row r, column c) is at m[c * 4 + r], the order glMultMatrixf reads. */
    private final float[] m = new float[16];
    private final FloatBuffer buffer = BufferUtils.newFloatBuffer(16);

    public Matrix4f() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1 : 0;
        }
    }

    public void set(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    /** Sets the translation column only. */
    public void setTranslation(float x, float y, float z) {
        m[12] = x;
        m[13] = y;
        m[14] = z;
    }

    /** Sets the upper 3x3 to a rotation about z by the angle in radians. */
    public void rotZ(float angle) {
        rotate(angle, 0, 0, 1);
    }

    /** Sets the upper 3x3 to a rotation by the angle in radians about the axis (ax, ay, az). */
    public void rotate(float angle, float ax, float ay, float az) {
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        float x = ax / length;
        float y = ay / length;
        float z = az / length;
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float t = 1 - c;
        m[0] = t * x * x + c;
        m[4] = t * x * y - s * z;
        m[8] = t * x * z + s * y;
        m[1] = t * x * y + s * z;
        m[5] = t * y * y + c;
        m[9] = t * y * z - s * x;
        m[2] = t * x * z - s * y;
        m[6] = t * y * z + s * x;
        m[10] = t * z * z + c;
    }

    /** this = this * other. */
    public void mul(Matrix4f other) {
        float[] result = new float[16];
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += m[k * 4 + r] * other.m[c * 4 + k];
                }
                result[c * 4 + r] = sum;
            }
        }
        System.arraycopy(result, 0, m, 0, 16);
    }

    public FloatBuffer asFloatBuffer() {
        buffer.position(0);
        buffer.put(m);
        buffer.position(0);
        return buffer;
    }
}
