package com.galbevel.newconcept;

/**
 * Holds one native entry point; the library is loaded once, at class initialization.
 */
public class JNIUtils {

    // Loads the 'native-lib' library when this class is first used.
    static {
        // If the library is missing for this device, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI(String text,int flag);
}
