/*
 * getEGL always hands out one HostEgl whose display, config and context are fixed objects. Its
 * eglChooseConfig ignores the attribute list, and eglGetConfigAttrib returns false, where real EGL
 * fills in the value.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Host stand-in (test class path only) for Android's EGLContext, whose static initialiser starts
 * native EGL. getEGL() gives a display that always has the one GL ES 2 config the backend asks
 * for; the drawing itself goes through the GLES20 shadow.
 */
public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = new HostEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	static class Handle extends EGLContext {
		@Override
		public GL getGL() {
			return null;
		}
	}

	private static class HostEgl implements EGL10 {
		private final EGLDisplay display = new EGLDisplay() {
		};
		private final EGLConfig config = new EGLConfig() {
		};
		private final EGLContext context = new Handle();

		public EGLDisplay eglGetDisplay(Object displayId) {
			return display;
		}

		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			if (majorMinor != null && majorMinor.length >= 2) {
				majorMinor[0] = 1;
				majorMinor[1] = 4;
			}
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
				int[] numConfig) {
			if (configs != null && configSize > 0)
				configs[0] = config;
			numConfig[0] = 1;
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}

		public EGLContext eglGetCurrentContext() {
			return context;
		}

		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			return false;
		}

		public int eglGetError() {
			return 0x3000; // EGL_SUCCESS
		}

		public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
				int[] attribList) {
			return context;
		}

		public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
			return true;
		}
	}
}
