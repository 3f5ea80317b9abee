/*
 * All ids come from one static counter shared by shaders, programs, textures and buffers, whereas
 * a driver keeps separate texture and buffer names.
 */
package com.sytera.host;

import java.nio.IntBuffer;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (tests only) for the device's OpenGL ES 2.0 driver. Robolectric makes GLES20's
 * native calls return 0/null; libGDX needs ids for the shaders, programs, textures and buffers it
 * creates, compiled and linked shaders, and strings to read. Everything else stays a no-op: the
 * host draws nothing. Registered in robolectric.properties.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {

	private static int nextId = 1;

	@Implementation
	protected static int glCreateShader(int type) {
		return nextId++;
	}

	@Implementation
	protected static int glCreateProgram() {
		return nextId++;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++)
			textures[offset + i] = nextId++;
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++)
			buffers[offset + i] = nextId++;
	}

	/** Every shader compiles. */
	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	/** Every program links; it reports no active attributes or uniforms (they are looked up by name). */
	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}
}
