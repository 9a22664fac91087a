package hu.elbera.hpls.misc;

import java.util.Arrays;

public class Ray {

    private float dir[];
    private float p[];

    public Ray(float[] dir, float[] p) {
        this.dir = dir;
        this.p = p;
    }

    /**
     * Intersects the ray with the plane through r0 with normal n.
     * Returns null if the intersection lies behind the ray's origin.
     */
    public float[] planeIntersect(float[] r0, float[] n) {
        // Solves (p + t*dir - r0) . n = 0 for t; a ray parallel to the plane divides by zero.
        float t = (Misc.dot3(r0, n) - Misc.dot3(p, n)) / Misc.dot3(dir, n);
        final float[] result;
        // Only t > 0 counts as a hit, so an origin lying on the plane also yields null.
        if (t > 0) {
            // Cloned so that the ray's own origin array is left unchanged.
            result = p.clone();
            result[0] += dir[0] * t;
            result[1] += dir[1] * t;
            result[2] += dir[2] * t;
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Ray: [" + Arrays.toString(p) + " " + Arrays.toString(dir) + "]";
    }

}
