/*
 * Loads one native library at most once per process; after the first call, later calls do nothing
 * whatever name they pass.
 */
package in.moregames.buildit;

public class Loader {

    private static boolean m_isLoaded = false;

    public synchronized static void load(final String libname) {
        if(!m_isLoaded) {
            m_isLoaded = true;
            System.loadLibrary(libname);
        }
    }
}
