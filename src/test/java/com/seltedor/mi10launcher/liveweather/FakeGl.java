package com.seltedor.mi10launcher.liveweather;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 made in the test: it names textures in order from 1, records the textures bound and
 * counts the quads drawn, and draws nothing.
 */
final class FakeGl implements InvocationHandler {
    /**
     * A proxy gives behaviour to just three GL10 calls; every other call does nothing.
     */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
    final List<Integer> bound = new ArrayList<>();
    int quads;
    private int nextName = 1;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures":
                // Arguments are (n, textures, offset), so textures[offset .. offset + n - 1] get
                // 1, 2, 3 and on across the whole test.
                for (int i = 0; i < (int) args[0]; i++) {
                    ((int[]) args[1])[(int) args[2] + i] = nextName++;
                }
                break;
            case "glBindTexture":
                // args[1] is the texture name; the target in args[0] is not recorded.
                bound.add((Integer) args[1]);
                break;
            case "glDrawArrays":
                quads++;
                break;
            default:
                break;
        }
        // A proxy may not return null for an int result, so int calls get 0.
        return method.getReturnType() == int.class ? 0 : null;
    }

    /** Lays the renderer out on a 1080 x 1920 surface. */
    void surface(AbstractWeatherRenderer renderer) {
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 1080, 1920);
    }
}
