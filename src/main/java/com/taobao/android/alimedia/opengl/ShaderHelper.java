/*
 * Compiles a vertex and a fragment shader from GLSL source and links them into one OpenGL ES 2.0
 * program, returning its handle. compileShader logs and returns 0 on a compile error.
 * createAndLinkProgram attaches both shaders and links them, and it turns a zero or failed program
 * into a RuntimeException. Every call needs a GL context that is current on the calling thread.
 */
package com.taobao.android.alimedia.opengl;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderHelper {
    
    /**
     * Returns 0 both when glCreateShader gives no handle and when compilation fails. On failure
     * the info log is read before the shader is deleted, because the log cannot be read once the
     * object is gone.
     */
    private static int compileShader(final int type, final String shaderSrc) {
        final int shader = GLES20.glCreateShader(type);
        
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderSrc);
            GLES20.glCompileShader(shader);
            
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus,
                    0);
            
            if (compileStatus[0] == 0) {
                Log.e("ShaderHelper", "Could not compile shader(TYPE=" + type + "):");
                Log.e("ShaderHelper", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                return 0;
            }
        }
        
        return shader;
    }
    
    public static int createAndLinkProgram(final String vertexShaderCode, final String fragmentShaderCode) {
        final int vertexShader   = compileShader(GLES20.GL_VERTEX_SHADER,   vertexShaderCode);
        final int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        int program = GLES20.glCreateProgram();
        
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            // Deleting right after attaching only marks the shader for deletion; GL keeps it alive
            // while it stays attached and frees it together with the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glLinkProgram(program);
        
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        
            // A failed link is logged and the program deleted, and the handle is set to 0 so that
            // the check below throws.
            if (linkStatus[0] == 0) {
                Log.e("ShaderHelper", "Error compiling program:");
                Log.e("ShaderHelper", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        
        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }
        
        return program;
    }
    
}
