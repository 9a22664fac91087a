package hu.elbera.hpls.renderers;

import android.opengl.GLES20;
import android.opengl.Matrix;

import hu.elbera.hpls.model.Area;

import java.util.HashMap;

/**
 * Fills Area triangles with a single colour per area type: red for passages and green for rooms,
 * both at 0.8 alpha. preRender sets one shared upward normal and an identity normal matrix, which
 * suits flat areas lying in the z plane.
 */
public class AreaRenderer implements ObjectRenderer<Area> {
    
    HashMap<Area.AreaType, float[]> colors = new HashMap<Area.AreaType, float[]>();

    public AreaRenderer() {
        colors.put(Area.AreaType.passage, new float[] {1f, 0f, 0f, 0.8f});
        colors.put(Area.AreaType.room, new float[] {0f, 1f, 0f, 0.8f});
    }
    
    public static void preRender(RenderContext ctx) {
        //set normal vector
        ctx.setVec3("uNormVector", new float[] {0f, 0f, 1f});
        
        //compute normal matrix
        float[] nm = ctx.getTmpMatrix(0);
        // An identity normal matrix leaves the normal (0, 0, 1) as it is.
        Matrix.setIdentityM(nm , 0);
        ctx.setMatrix4("uNormalMatrix", nm);
    }
    
    @Override
    public void render(Area obj, RenderContext ctx) {
        
        float[] color = colors.get(obj.getType());
        
        int mPositionHandle = GLES20.glGetAttribLocation(ctx.getShaderProgram(), "vPosition");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // 3 coordinates per vertex, 12 bytes stride
        GLES20.glVertexAttribPointer(mPositionHandle, 3,
                GLES20.GL_FLOAT, false,
                12, obj.getBuffer());
        
        int mColorHandle = GLES20.glGetUniformLocation(ctx.getShaderProgram(), "vColor");
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);
        
        // The vertex count must match the buffer, for example 6 vertices need 18 floats, which
        // makes two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, obj.getVertexCount());
        // Disabling the array again keeps this pointer from leaking into later draws that use a
        // different layout.
        GLES20.glDisableVertexAttribArray(mPositionHandle);   
    }   
}
