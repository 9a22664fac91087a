package hu.elbera.hpls.renderers;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.animation.DecelerateInterpolator;

import hu.elbera.hpls.R;
import hu.elbera.hpls.anim.Animation;
import hu.elbera.hpls.anim.ScaleAnimation;
import hu.elbera.hpls.intersect.Intersecter;
import hu.elbera.hpls.misc.Camera;
import hu.elbera.hpls.misc.GLText;
import hu.elbera.hpls.misc.Misc;
import hu.elbera.hpls.misc.Ray;
import hu.elbera.hpls.model.Area;
import hu.elbera.hpls.model.POI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Renders {@link POI} points based on their type:
 * for the type {@code bookshelf} renders the model,
 * for the type {@code bookcategory} renders the label,
 * for the main set in {@link POIType}.
 *

 */
public class POIRenderer implements ObjectRenderer<POI>, Intersecter<POI> {

    private Area selectedArea;

    /**
     * Color of the points
     */
    private float[] color = {1f, 1f, 1f, 1f};
    
    /**
     * Color of the selected Book Shelf
     */
    private float[] bookShelfSelected = {0f, 1f, 1f, 1f};
    
    /**
     * Color of the Book Shelf body
     */
    private float[] bookShelfColor = {0.5f, 0.3f, 0.2f, 1f};
    
    /**
     * Color of the Book Shelf outlines
     */
    private float[] bookShelfOultineColor = {0.2f, 0.12f, 0.08f, 1f};
    
    /**
     * The subtitles of the renderable POI-s
     */
    private HashMap<POI, GLText> subtitles = new HashMap<POI, GLText>();
    
    /**
     * Indicates which POI has been selected
     */
    private POI selectedPOI = null;
    
    /**
     * The possible animation of the selected POI
     */
    private Animation selectionAnimation = null;
    
    /**
     * The starting value of the sscale animation
     */
    private final float SCALE_ANIMATION_FROM = 10f;
    
    /**
     * The end value of the sscale animation
     */
    private final float SCALE_ANIMATION_TO = 1.3f;
    
    /**
     * Needs to be called before rendering. Do nothing yet
     */
    public void preRender() {
        //nothing at the moment
    }
    
    @Override
    public void render(POI obj, RenderContext ctx) {
        
        // Bookshelves draw their 3D model, book categories draw only while selected, and every
        // other type draws a billboard icon.
        if (obj.getType().equals("bookshelf")) {
            renderBookShelf(obj, ctx);
        } else if (obj.getType().equals("bookcategory")) {
            if (selectedPOI == obj) {
                renderBookCategory(obj, ctx);
            }
        } else {
        
            // Unknown type strings fall back to common_poi, so this never returns null.
            int resId = POIType.get(obj.getType()).getDrawableResId();

            for (float[] poiCrd : obj.getLocations()) {
                //compute rotation around Z axis
                Camera camera = ctx.getCamera();
                // Camera heading in degrees around Z; the icon turns by -(90 - ang) so it faces
                // the viewer.
                float ang = (float) (Math.atan2(
                        camera.getDir()[1], camera.getDir()[0]) / Math.PI * 180d);

                // Fades linearly with distance: 1 at the eye and 0 at farZ. With farZ 100 and
                // distance 25 the weight is 0.75; past farZ it turns negative.
                float weight = -1.0f / camera.getFarZ() *
                        Misc.distance2(camera.getEye(), poiCrd) + 1.0f;

                ctx.setVec4("vColor", color);
                ctx.setAlphaWeight(weight);

                float[] m = ctx.getTmpMatrix(0);
                Matrix.setIdentityM(m, 0);
                Matrix.translateM(m, 0, poiCrd[0], poiCrd[1], 1f);


                // The Z turn must come before the -90 degree X tilt so the icon first faces the
                // camera and then stands upright.
                Matrix.rotateM(m, 0, -(90f - ang), 0f, 0f, 1f);
                Matrix.rotateM(m, 0, -90f, 1f, 0f, 0f);

                ctx.pushWorldMatrix(m);
                ctx.renderDrawable(resId);
                ctx.popWorldMatrix();
                ctx.setAlphaWeight(1f);

                // The selection ring reuses m, so it keeps the icon's translation and rotation and
                // only adds the scale.
                if (selectedPOI == obj) {
                    // While the animation runs the scale eases from 10 down to 1.3; once it ends,
                    // the listener clears the field and the final 1.3 is used.
                    if (this.selectionAnimation instanceof ScaleAnimation) {
                        ScaleAnimation anim = (ScaleAnimation)selectionAnimation;
                        float s = anim.getScale();
                        Matrix.scaleM(m, 0, s, s, s);
                        ctx.setAlphaWeight(anim.getState());
                    } else {
                        Matrix.scaleM(m, 0, SCALE_ANIMATION_TO, SCALE_ANIMATION_TO, SCALE_ANIMATION_TO);
                    }
                    ctx.pushWorldMatrix(m);
                    ctx.renderDrawable(R.drawable.selection);
                    ctx.popWorldMatrix();
                    ctx.setAlphaWeight(1f);
                }

                // The label sits lower than the icon (z 0.3) and is tilted +90 degrees about X,
                // the opposite of the icon.
                Matrix.setIdentityM(m, 0);
                Matrix.translateM(m, 0, poiCrd[0], poiCrd[1], 0.3f);
                Matrix.rotateM(m, 0, -(90f - ang), 0f, 0f, 1f);
                Matrix.rotateM(m, 0, 90f, 1f, 0f, 0f);

                GLText text = subtitles.get(obj);
                // Label textures are built once per POI and cached until releaseSubtitles.
                if (text == null) {
                    text = GLText.fromString(obj.getLabel() + "(" +
                            obj.getID() + ")", Color.WHITE, 40);
                    subtitles.put(obj, text);
                }

                ctx.setVec4("vColor", color);
                text.render(ctx, 0.2f);
            }
        }
    }
    
    /**
     * Renders the Book Shelf model
     * @param poi
     * @param ctx
     */
    private void renderBookShelf(POI poi, RenderContext ctx) {
        // Needs at least one area, put there by THPOI.addArea; a bookshelf with no area throws
        // here.
        Area obj = poi.getAreas().get(0);
        //render the cuboid that represents the Book Shelf
        ctx.enableLighting();
        ctx.disableTexturing();
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Culling is off so the cuboid faces draw whatever their winding.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        
        int mPositionHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Stride 0 means tightly packed floats, three per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 3,
                GLES20.GL_FLOAT, false,
                0, obj.getBuffer());
        
        int mNormalHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vNormal");
        GLES20.glEnableVertexAttribArray(mNormalHandle);
        GLES20.glVertexAttribPointer(mNormalHandle, 3,
                GLES20.GL_FLOAT, false,
                0, obj.getNormal());
        
        int mColorHandle = GLES20.glGetUniformLocation(ctx.getShaderProgram(), "vColor");
        GLES20.glUniform4fv(mColorHandle, 1, bookShelfColor, 0);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, obj.getVertexCount());
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mNormalHandle);
        
        ctx.disableLighting();
        GLES20.glLineWidth(6.0f);
        
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 3,
                GLES20.GL_FLOAT, false,
                0, obj.getOutline());
        
        //render the outline lines
        ctx.setVec4("vColor", bookShelfOultineColor);
        // Each line vertex is three floats, so capacity / 3 gives the vertex count.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, obj.getOutline().capacity() / 3);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        
        // Depth testing is turned off again and texturing back on, so icons and labels drawn later
        // are not hidden by the shelf.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        ctx.enableTexturing();
    }
    
    /**
     * Renders the book category label. Labels are computed based on the 
     * {@code label} field of the {@link POI} object
     * @param obj
     * @param ctx
     */
    private void renderBookCategory(POI obj, RenderContext ctx) {
        int resId = POIType.get(obj.getType()).getDrawableResId();

        for (float[] poiCrd : obj.getLocations()) {
            // With depth testing off, the category icon draws over shelves; it is turned back on
            // at the end of each pass.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            
            //compute rotation around Z axis
            Camera camera = ctx.getCamera();
            float ang = (float) (Math.atan2(
                    camera.getDir()[1], camera.getDir()[0]) / Math.PI * 180d);

            float weight = -1.0f / camera.getFarZ() *
                    Misc.distance2(camera.getEye(), poiCrd) + 1.0f;

            ctx.setVec4("vColor", color);
            ctx.setAlphaWeight(weight);

            float[] m = ctx.getTmpMatrix(0);
            Matrix.setIdentityM(m, 0);
            // Drawn at the POI height, shrunk to 70%, and turned the same way as the ordinary
            // icons.
            Matrix.translateM(m, 0, poiCrd[0], poiCrd[1], obj.getHeight());
            Matrix.scaleM(m, 0, 0.7f, 0.7f, 0.7f);

            Matrix.rotateM(m, 0, -(90f - ang), 0f, 0f, 1f);
            Matrix.rotateM(m, 0, -90f, 1f, 0f, 0f);

            ctx.pushWorldMatrix(m);
            ctx.renderDrawable(resId);
            ctx.popWorldMatrix();
            ctx.setAlphaWeight(1f);

            //check if POI was selected
            if (selectedPOI == obj) {
                if (this.selectionAnimation instanceof ScaleAnimation) {
                    //selection animation still running
                    ScaleAnimation anim = (ScaleAnimation)selectionAnimation;
                    float s = anim.getScale();
                    Matrix.scaleM(m, 0, s, s, s);
                    ctx.setAlphaWeight(anim.getState());
                } else {
                    //animation finished, use the final scale
                    Matrix.scaleM(m, 0, SCALE_ANIMATION_TO, SCALE_ANIMATION_TO, SCALE_ANIMATION_TO);
                }
                //render the selection model
                ctx.pushWorldMatrix(m);
                ctx.renderDrawable(R.drawable.selection);
                ctx.popWorldMatrix();
                ctx.setAlphaWeight(1f);
            }

            //compute the subtitle position and rotation
            Matrix.setIdentityM(m, 0);
            // The label goes 0.7 below the icon, which itself sits at the POI height.
            Matrix.translateM(m, 0, poiCrd[0], poiCrd[1], obj.getHeight() - 0.7f);
            Matrix.rotateM(m, 0, -(90f - ang), 0f, 0f, 1f);
            Matrix.rotateM(m, 0, 90f, 1f, 0f, 0f);

            GLText text = subtitles.get(obj);
            if (text == null) {
                text = GLText.fromString(obj.getLabel(), Color.WHITE, 40);
                subtitles.put(obj, text);
            }

            //draw the subtitle
            ctx.setVec4("vColor", color);
            text.render(ctx, 0.2f);
            
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }
    }
    
    @Override
    public boolean intersects(POI obj, Ray ray, Camera camera) {
        //intersection by computing the distance between the ray and the 
        //central point of the POI
        for (float[] loc : obj.getLocations()) {
            
            // Hit testing uses the icon centre at z = 1, which is where the icons are drawn.
            float[] poiCrd = new float[]{loc[0], loc[1], 1f};
            
            // The ray meets a plane through the centre that faces the camera direction; a hit
            // within 1 unit of the centre counts.
            float[] pt = ray.planeIntersect(poiCrd, camera.getDir());
            if (pt != null) {
                //check the distance of the point and the poi center
                float dist = Misc.distance3(poiCrd, pt);
                if (dist < 1.0f) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Sets the selected POI. If this method is called with {@code null} no POI
     * point is selected, otherwise the POI point will be animated.
     * @param poi
     */
    public void setSelectedPOI(POI poi) {
        this.selectedPOI = poi;
        // Every call restarts a 200-unit scale animation from 10 to 1.3, even when the POI is null
        // or already selected.
        this.selectionAnimation = new ScaleAnimation(200, SCALE_ANIMATION_FROM, SCALE_ANIMATION_TO);
        this.selectionAnimation.setInterpolator(new DecelerateInterpolator(1.4f));
        this.selectionAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationReady(Animation anim) {
                // Clearing the field tells the renderers to use the final scale from now on.
                selectionAnimation = null;
            }
        });
        this.selectionAnimation.start();
    }

    /**
     * Releases the textures used by subtitles. It's useful when POIs are set to
     * invisible or when they are about to re removed from visualization
     * for a long time.
     */
    public void releaseSubtitles() {
        // Frees the GL textures before clearing the map so none are left behind; labels are
        // rebuilt on the next render.
        Collection<GLText> texts = this.subtitles.values();
        for (GLText text : texts) {
            text.releaseTexture();
        }
        this.subtitles.clear();
    }
}
