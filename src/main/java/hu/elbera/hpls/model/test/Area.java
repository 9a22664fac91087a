/*
 * A fixed test area: a 10 by 10 square centered on the origin. The constructor triangulates it
 * once into a direct float buffer at Z -1.5. It reports itself as a passage with six vertices, its
 * center at the origin and no normal or outline buffers.
 */
package hu.elbera.hpls.model.test;

import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

import org.poly2tri.Poly2Tri;
import org.poly2tri.geometry.polygon.Polygon;
import org.poly2tri.geometry.polygon.PolygonPoint;
import org.poly2tri.triangulation.delaunay.DelaunayTriangle;

public class Area implements hu.elbera.hpls.model.Area {

    private Buffer buffer;
    private int triangleNum;

    public Area() {
        PointF[] vertices = new PointF[]{
                new PointF(-5, -5),
                new PointF(-5, 5),
                new PointF(5, 5),
                new PointF(5, -5)
        };
        // Poly2Tri splits the four-corner square into two triangles, so the array holds 18 floats
        // (72 bytes).
        float[] verticesArray = polyToTriangles(vertices, -1.5f);

        // Four bytes per float in a direct buffer with native byte order. position(0) rewinds
        // after the put, which leaves the position at the end, so readers start at the first
        // vertex.
        ByteBuffer vbb = ByteBuffer.allocateDirect(verticesArray.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        buffer = vbb.asFloatBuffer();
        ((FloatBuffer) buffer).put(verticesArray);
        buffer.position(0);
    }

    /**
     * Each triangle becomes nine floats: its three corners, each as x, y and the fixed Z.
     * triangleNum is set here, not added to, so it always holds the last triangulation's count.
     */
    private float[] polyToTriangles(PointF[] vertices, final float Z) {
        List<PolygonPoint> polyPoints = new LinkedList<>();
        for (PointF v : vertices) {
            polyPoints.add(new PolygonPoint(v.x, v.y));
        }
        Polygon poly = new Polygon(polyPoints);
        Poly2Tri.triangulate(poly);
        triangleNum = poly.getTriangles().size();
        final float[] verticesArray = new float[triangleNum * 3 * 3];
        int i = 0;
        for (DelaunayTriangle triangle : poly.getTriangles()) {
            verticesArray[i * 9 + 0] = triangle.points[0].getXf();
            verticesArray[i * 9 + 1] = triangle.points[0].getYf();
            verticesArray[i * 9 + 2] = Z;
            verticesArray[i * 9 + 3] = triangle.points[1].getXf();
            verticesArray[i * 9 + 4] = triangle.points[1].getYf();
            verticesArray[i * 9 + 5] = Z;
            verticesArray[i * 9 + 6] = triangle.points[2].getXf();
            verticesArray[i * 9 + 7] = triangle.points[2].getYf();
            verticesArray[i * 9 + 8] = Z;
            i++;
        }
        return verticesArray;
    }

    @Override
    public int getVertexCount() {
        // This is a fixed number, not derived from triangleNum. It equals the square's 2 triangles
        // times 3 vertices.
        return 6;
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }

    @Override
    public AreaType getType() {
        return AreaType.passage;
    }

    @Override
    public float[] getCenter() {
        return new float[]{0, 0};
    }

    /**
     * dummy implementation
     */
    @Override
    public Buffer getNormal() {
        return null;
    }

    @Override
    public Buffer getOutline() {
        // As with getNormal, no outline is built for this area.
        return null;
    }
}
