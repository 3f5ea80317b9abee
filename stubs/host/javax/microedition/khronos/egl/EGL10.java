/*
 * Unlike Android's EGL10, it declares no int constants, such as EGL_SUCCESS, and no surface calls.
 */
package javax.microedition.khronos.egl;

/**
 * Host stand-in (test class path only) for Android's EGL10, whose real fields reach native EGL code
 * that Robolectric cannot run. It replaces android-all's interface for the tests, and declares only
 * what libGDX's Android backend uses.
 */
public interface EGL10 extends EGL {

	Object EGL_DEFAULT_DISPLAY = null;
	EGLContext EGL_NO_CONTEXT = new EGLContext.Handle();

	EGLDisplay eglGetDisplay(Object displayId);

	boolean eglInitialize(EGLDisplay display, int[] majorMinor);

	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);

	boolean eglTerminate(EGLDisplay display);

	EGLContext eglGetCurrentContext();

	boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

	int eglGetError();

	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);

	boolean eglDestroyContext(EGLDisplay display, EGLContext context);
}
