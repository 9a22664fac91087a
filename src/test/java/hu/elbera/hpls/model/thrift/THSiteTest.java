package hu.elbera.hpls.model.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hu.elbera.hpls.R;
import hu.elbera.hpls.model.Area;
import hu.elbera.hpls.model.Floor;
import hu.elbera.hpls.model.MapObject;
import hu.elbera.hpls.model.POI;
import hu.elbera.hpls.model.Struct;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class THSiteTest {

    @Test
    public void shippedMapLoadsIntoTheModel() throws Exception {
        // R.raw.out is the shipped map, so every count below changes with that file.
        THSite site = THSite.fromInputStream(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.out));
        assertEquals(1, site.getFloors().size());
        Floor floor = site.getFloor(0);
        assertEquals("Földszint", floor.getLabel());

        int areas = 0, walls = 0, categories = 0;
        for (MapObject o : floor.getObjects()) {
            areas += o instanceof Area ? 1 : 0;
            walls += o instanceof Struct && ((Struct) o).getType() == Struct.StructType.wall ? 1 : 0;
            categories += o instanceof POI && ((POI) o).getType().equals("bookcategory") ? 1 : 0;
        }
        assertEquals(12, areas);
        assertEquals(12, walls);
        assertEquals(5, categories);

        // The L-shaped hall is cut into 4 triangles that cover its 1560 square units.
        Area hall = (Area) floor.getObjects().get(0);
        // 12 vertices are the 4 triangles of 3 vertices each.
        assertEquals(12, hall.getVertexCount());
        FloatBuffer v = (FloatBuffer) hall.getBuffer();
        double sum = 0;
        for (int t = 0; t < 4; t++) {
            // Each vertex takes 3 floats (x, y, z), so a triangle spans 9. Only x and y enter the
            // cross product, giving twice the triangle's area.
            int i = t * 9;
            sum += Math.abs((v.get(i + 3) - v.get(i)) * (v.get(i + 7) - v.get(i + 1))
                    - (v.get(i + 6) - v.get(i)) * (v.get(i + 4) - v.get(i + 1))) / 2;
        }
        // The 1e-3 tolerance absorbs float rounding across the four triangles.
        assertEquals(1560, sum, 1e-3);

        // A bookshelf's area becomes a prism: bottom, 4 sides and top, 12 triangles, 12 outline lines.
        POI shelf = (POI) floor.getObjects().get(27);
        assertEquals("bookshelf", shelf.getType());
        Area body = shelf.getAreas().get(0);
        assertEquals(36, body.getVertexCount());
        assertNotNull(body.getNormal());
        // 72 floats are 12 lines times 2 ends times 3 coordinates.
        assertEquals(12 * 2 * 3, body.getOutline().capacity());

        assertEquals(6, floor.getPathPoints().size());
        assertEquals(4, floor.getPathPoints().get(2).getNeighbours().size());
    }
}
