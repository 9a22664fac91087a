/*
 * Turns a thrift area polygon into direct float buffers for drawing. The constructor triangulates
 * the flat polygon with Poly2Tri at height 0 and stores only a vertex buffer, so normal and
 * outline stay null until buildBookShelf runs. buildBookShelf rebuilds all three buffers as a
 * solid of height h, laid out as bottom cap, walls and top cap, with one normal per vertex and a
 * separate line outline. triangleNum is state shared by the triangulation helpers, which add to
 * it, and getVertexCount reports three times its value.
 */
package hu.elbera.hpls.model.thrift;

import android.util.Pair;

import hu.elbera.hpls.misc.Misc;
import hu.elbera.hpls.misc.Vector3D;
import hu.elbera.hpls.model.Area;
import hu.elbera.hpls.thrift.Point;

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

public class THArea implements Area {

    /**
     * Kept so buildBookShelf can read the polygon points again later.
     */
    private hu.elbera.hpls.thrift.Area pbArea = null;
    private Buffer buffer = null;
    private Buffer normal = null;
    private Buffer outline = null;
    private AreaType type = null;
    /**
     * Running triangle count. The helpers add to it instead of setting it, and getVertexCount
     * returns it times 3.
     */
    private int triangleNum = 0;

    public THArea(hu.elbera.hpls.thrift.Area pbarea) {
        pbArea = pbarea;
        // Maps the thrift enum by its name. valueOf throws IllegalArgumentException if that name
        // is not one of the AreaType constants.
        type = AreaType.valueOf(pbarea.getType().name());
        List<Point> vertices = pbarea.getPoints();
        // Z is 0, so the flat area lies in the floor plane. For a four-point polygon Poly2Tri
        // gives two triangles, so triangleNum becomes 2, with 18 floats and 72 bytes below.
        float[] verticesArray = polyToTriangles(vertices, 0f);

        // A direct buffer in native order, so native code reads the floats as written. position(0)
        // rewinds after the put.
        ByteBuffer vbb = ByteBuffer.allocateDirect(verticesArray.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        buffer = vbb.asFloatBuffer();
        ((FloatBuffer) buffer).put(verticesArray);
        buffer.position(0);
    }

    /**
     * Triangulates the polygon from the x,y of each point. It writes nine floats per triangle:
     * three corners, each as x, y and the given Z. It adds the triangle count to triangleNum.
     */
    private float[] polyToTriangles(List<Point> vertices, final float Z) {
        List<PolygonPoint> polyPoints = new LinkedList<>();
        for (Point v : vertices) {
            polyPoints.add(new PolygonPoint(v.getX(), v.getY()));
        }
        Polygon poly = new Polygon(polyPoints);
        Poly2Tri.triangulate(poly);
        triangleNum += poly.getTriangles().size();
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

    /**
     * Extrudes the area into a closed solid of height h and replaces the vertex, normal and
     * outline buffers. For a square the vertex count afterwards is 2 bottom + 8 wall + 2 top = 12
     * triangles, which is 36 vertices.
     */
    public void buildBookShelf(float h) {
        Misc.log("Building bookshelf... height : " + h);

        // Zeroed so the count built below starts fresh instead of adding to the constructor's
        // count.
        triangleNum = 0;
        List<Point> polyPoints = pbArea.getPoints();

        // Order matters here. Vertices go bottom, sides, top, and the normals are put in the same
        // order, so the i-th normal belongs to the i-th vertex.
        float[] bottomPoly = triangulateBase(polyPoints, 0);
        Pair<float[], float[]> side = triangulateSides(polyPoints, h);
        float[] sidePoly = side.first;
        float[] topPoly = triangulateBase(polyPoints, h);

        // One normal per vertex (length / 3 of them). Every bottom vertex gets the downward normal
        // and every top vertex the upward one.
        float[] bottomNormals = putNormal(new Vector3D(0, 0, -1f), bottomPoly.length / 3);
        float[] sideNormals = side.second;
        float[] topNormals = putNormal(new Vector3D(0, 0, 1f), topPoly.length / 3);

        // The outline is a separate list of line segments, not triangles.
        float[] outlinePoints = buildOutline(polyPoints, h);

        // Four bytes per float, matching the arrays put into each buffer below.
        final int bufferByteSize = 4 * (
                bottomPoly.length + sidePoly.length + topPoly.length);
        final int normalByteSize = 4 * (
                bottomNormals.length + sideNormals.length + topNormals.length);
        final int outlineByteSize = 4 * (outlinePoints.length);

        FloatBuffer fb = null;
        fb = ByteBuffer.allocateDirect(bufferByteSize)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(bottomPoly).put(sidePoly).put(topPoly);
        // Each buffer is rewound after its puts so reading starts at its first float.
        fb.position(0);
        buffer = fb;

        fb = ByteBuffer.allocateDirect(normalByteSize)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(bottomNormals).put(sideNormals).put(topNormals);
        fb.position(0);
        normal = fb;

        fb = ByteBuffer.allocateDirect(outlineByteSize)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(outlinePoints);
        fb.position(0);
        outline = fb;
    }

    // Two triangles per polygon edge, each vertex followed by the same face normal
    public Pair<float[], float[]> triangulateSides(List<Point> points, final float Z) {
        // Each edge gives two triangles, so 6 vertices and 18 floats. The arrays are sized from
        // pbArea's point count while the loop walks points, so points must not have more entries
        // than pbArea's list.
        final int sideVertexCount =
                pbArea.getPoints().size() * 6;
        final int pointCount = points.size();
        float[] sideVertices = new float[sideVertexCount * 3];
        float[] sideNormals = new float[sideVertexCount * 3];

        int iv = 0, in = 0;
        for (int i = 0; i < pointCount; i++) {
            Point from = points.get(i);
            // The last point wraps to index 0, which closes the polygon, so a 4-point polygon has
            // 4 edges.
            Point to = points.get(i + 1 == pointCount ? 0 : i + 1);

            // First triangle: bottom of from, bottom of to, top of from. Wall bottoms are fixed at
            // 0 and wall tops are at Z.
            iv++; sideVertices[iv - 1] = (float) from.x;
            iv++; sideVertices[iv - 1] = (float) from.y;
            iv++; sideVertices[iv - 1] = 0;
            iv++; sideVertices[iv - 1] = (float) to.x;
            iv++; sideVertices[iv - 1] = (float) to.y;
            iv++; sideVertices[iv - 1] = 0;
            iv++; sideVertices[iv - 1] = (float) from.x;
            iv++; sideVertices[iv - 1] = (float) from.y;
            iv++; sideVertices[iv - 1] = Z;
            // Face normal of the wall. Example: an edge from (0,0) to (2,0) with Z 3 gives the
            // edges (2,0,0) and (0,0,3), which cross to (0,-6,0). It is not normalized here, so
            // its length is the edge length times Z.
            Vector3D normal = getTriangleNormal(
                    new Vector3D((float) from.x, (float) from.y, 0),
                    new Vector3D((float) to.x, (float) to.y, 0),
                    new Vector3D((float) from.x, (float) from.y, Z));
            in++; sideNormals[in - 1] = normal.X();
            in++; sideNormals[in - 1] = normal.Y();
            in++; sideNormals[in - 1] = normal.Z();
            in++; sideNormals[in - 1] = normal.X();
            in++; sideNormals[in - 1] = normal.Y();
            in++; sideNormals[in - 1] = normal.Z();
            in++; sideNormals[in - 1] = normal.X();
            in++; sideNormals[in - 1] = normal.Y();
            in++; sideNormals[in - 1] = normal.Z();

            // Second triangle: top of to, top of from, bottom of to. Together with the first
            // triangle it fills this edge's quad.
            iv++; sideVertices[iv - 1] = (float) to.x;
            iv++; sideVertices[iv - 1] = (float) to.y;
            iv++; sideVertices[iv - 1] = Z;
            iv++; sideVertices[iv - 1] = (float) from.x;
            iv++; sideVertices[iv - 1] = (float) from.y;
            iv++; sideVertices[iv - 1] = Z;
            iv++; sideVertices[iv - 1] = (float) to.x;
            iv++; sideVertices[iv - 1] = (float) to.y;
            iv++; sideVertices[iv - 1] = 0;
            // Uses the same three points as before, so both triangles of the wall share one
            // normal.
            normal = getTriangleNormal(
                    new Vector3D((float) from.x, (float) from.y, 0),
                    new Vector3D((float) to.x, (float) to.y, 0),
                    new Vector3D((float) from.x, (float) from.y, Z));
            in++; sideNormals[in - 1] = normal.X();
            in++; sideNormals[in - 1] = normal.Y();
            in++; sideNormals[in - 1] = normal.Z();
            in++; sideNormals[in - 1] = normal.X();
            in++; sideNormals[in - 1] = normal.Y();
            in++; sideNormals[in - 1] = normal.Z();
            in++; sideNormals[in - 1] = normal.X();
            in++; sideNormals[in - 1] = normal.Y();
            in++; sideNormals[in - 1] = normal.Z();

            // Adds this edge's two triangles to the shared count.
            triangleNum += 2;
        }

        return new Pair<>(sideVertices, sideNormals);
    }

    /**
     * Repeats n count times as x, y, z triples.
     */
    private float[] putNormal(Vector3D n, int count) {
        float[] normals = new float[3 * count];
        int i = 0;
        while ( i < normals.length) {
            i++; normals[i - 1] = n.X();
            i++; normals[i - 1] = n.Y();
            i++; normals[i - 1] = n.Z();
        }
        return normals;
    }

    /**
     * Builds line segments of two vertices each, three per edge: the bottom edge at 0, the top
     * edge at H, and a vertical line at the edge's start point. That is 18 floats per point, so a
     * square gives 72 floats, or 24 vertices.
     */
    private float[] buildOutline(List<Point> points, float H) {
        float[] outline = new float[points.size() * 3 * 2 * 3];
        int i = 0;
        final int vs = points.size();
        for (int p = 0; p < vs; p++) {
            Point from = points.get(p);
            Point to = points.get(p + 1 == vs ? 0 : p + 1);

            i++; outline[i - 1] = (float) from.x;
            i++; outline[i - 1] = (float) from.y;
            i++; outline[i - 1] = 0;
            i++; outline[i - 1] = (float) to.x;
            i++; outline[i - 1] = (float) to.y;
            i++; outline[i - 1] = 0;

            i++; outline[i - 1] = (float) from.x;
            i++; outline[i - 1] = (float) from.y;
            i++; outline[i - 1] = H;
            i++; outline[i - 1] = (float) to.x;
            i++; outline[i - 1] = (float) to.y;
            i++; outline[i - 1] = H;

            i++; outline[i - 1] = (float) from.x;
            i++; outline[i - 1] = (float) from.y;
            i++; outline[i - 1] = 0;
            i++; outline[i - 1] = (float) from.x;
            i++; outline[i - 1] = (float) from.y;
            i++; outline[i - 1] = H;
        }
        return outline;
    }

    /**
     * A cap is a plain triangulation at height Z, and building one also adds to triangleNum.
     */
    private float[] triangulateBase(List<Point> point, final float Z) {
        return polyToTriangles(point, Z);
    }

    /**
     * Normal from Vector3D.cross of the edges obj1 - obj0 and obj2 - obj0. The corner order
     * decides which way it points.
     */
    private Vector3D getTriangleNormal(Vector3D obj0, Vector3D obj1, Vector3D obj2) {
        Vector3D side1 = Vector3D.subtract(obj1, obj0);
        Vector3D side2 = Vector3D.subtract(obj2, obj0);
        return Vector3D.cross(side1, side2);
    }

    /**
     * Replaces only the vertex buffer. triangleNum, normal and outline are left unchanged.
     */
    public void setBuffer(Buffer buff) {
        buffer = buff;
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }

    @Override
    public int getVertexCount() {
        // Three vertices for each triangle counted so far.
        return triangleNum * 3;
    }

    @Override
    public AreaType getType() {
        return type;
    }

    @Override
    public float [] getCenter() {
        // Always the origin, whatever the polygon is.
        return new float[]{0, 0};
    }

    @Override
    public Buffer getNormal() {
        // Null until buildBookShelf has run.
        return normal;
    }

    @Override
    public Buffer getOutline() {
        return outline;
    }
}
