/*
 * Wraps a Robolectric-built BuildItActivity and gives tests a fake GL surface, frame stepping,
 * touch and key input, and reflective field access. The constructor only builds and sets up the
 * activity. start() must run before frame, view() or any input helper, because it fills the
 * graphics and gl fields they use. Each input helper sends its events to the libGDX view and draws
 * a frame after each event, and each frame idles the main looper.
 */
package in.moregames.buildit;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the device's part for BuildItActivity under Robolectric: a GL10 that answers every call
 * with its default stands in for the GL surface, frames are drawn on request, and touches and
 * keys go through the game view as the platform would send them.
 */
class GameHost {
    /**
     * The surface size passed to onSurfaceChanged; pinch works around its centre.
     */
    static final int WIDTH = 800, HEIGHT = 480;

    final ActivityController<BuildItActivity> controller;
    final BuildItActivity activity;
    private AndroidGraphics graphics;
    private GL10 gl;
    /**
     * The down time shared by all events of one gesture, set as the gesture begins.
     */
    private long downTime;

    /** Builds the activity; the game itself starts with start(). */
    GameHost() {
        // libGDX 0.9.9 ships its natives for x86 only; elsewhere only what needs no natives runs.
        GdxNativesLoader.disableNativesLoading = !nativesAvailable();
        // Every media source reports a 500 ms duration and no preparation delay, so the game's
        // audio gets media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // setup() takes the activity through create, start and resume, so launch work such as the
        // rating check already runs here.
        controller = Robolectric.buildActivity(BuildItActivity.class).setup();
        activity = controller.get();
    }

    static boolean nativesAvailable() {
        // The pattern must match the whole arch string: "amd64" passes and "aarch64" does not.
        return System.getProperty("os.arch").matches("amd64|x86_64|x86|i386");
    }

    /** Creates the GL surface: IBuildIt.create runs and the first frame is drawn. */
    GameHost start() throws Exception {
        // On other architectures the assumption skips the test instead of failing it.
        assumeTrue("libGDX 0.9.9 has no natives for " + System.getProperty("os.arch"), nativesAvailable());
        graphics = (AndroidGraphics) activity.getGraphics();
        // Each GL call returns the default for its return type, so the engine's GL setup and
        // drawing run without a real context.
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> defaultOf(method.getReturnType()));
        // setupGL is private in AndroidGraphics, so it is reached by reflection and given the
        // proxy.
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(graphics, gl);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        frame();
        return this;
    }

    /**
     * Booleans get false, strings an empty string, floats 0f, void and reference types null, and
     * the other primitives Integer 0.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == String.class) return "";
        if (type == float.class) return 0f;
        if (type == void.class || !type.isPrimitive()) return null;
        return 0;
    }

    void frame() {
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    IBuildIt game() {
        // The field is declared in AndroidApplication, not in the activity's own class, so the
        // lookup names that class.
        return (IBuildIt) get(activity, AndroidApplication.class, "listener");
    }

    Menu menu() {
        return (Menu) get(game(), "mMenu");
    }

    Stage stage() {
        return (Stage) get(game(), "mStage");
    }

    /** A one-finger drag along the given screen points (y grows downwards), a frame per event. */
    void drag(float... xy) {
        frame(); // the camera a screen change sets up is applied on the frame after it
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // After the first pair, each pair becomes a move, and the up event repeats the last pair.
        // For example, drag(1, 2, 3, 4) sends down at (1, 2), a move to (3, 4) and up at (3, 4). A
        // tap sends only down and up at one point.
        for (int i = 2; i < xy.length; i += 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    void tap(float x, float y) {
        drag(x, y);
    }

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view().dispatchTouchEvent(e);
        e.recycle();
        frame();
    }

    /** Two fingers move from distance `from` to `to` around the screen's centre, in `moves` events. */
    void pinch(float from, float to, int moves) {
        downTime = SystemClock.uptimeMillis();
        float cx = WIDTH / 2f, cy = HEIGHT / 2f;
        // For example, pinch(100, 700, 8) puts fingers at x 350 and 450 on y 240, moves them eight
        // times to x 50 and 750, then lifts them.
        twoFingers(MotionEvent.ACTION_DOWN, 1, cx - from / 2, cy, cx + from / 2, cy);
        // The second finger comes down with pointer index 1 shifted into the action and a pointer
        // count of two.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                cx - from / 2, cy, cx + from / 2, cy);
        for (int i = 0; i < moves; i++) twoFingers(MotionEvent.ACTION_MOVE, 2, cx - to / 2, cy, cx + to / 2, cy);
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                cx - to / 2, cy, cx + to / 2, cy);
        // The final up carries only the first finger, because the second was lifted just before.
        twoFingers(MotionEvent.ACTION_UP, 1, cx - to / 2, cy, cx + to / 2, cy);
    }

    private void twoFingers(int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        // After the pointers come meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
        view().dispatchTouchEvent(e);
        e.recycle();
        frame();
    }

    void back() {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    void type(String characters) {
        // This constructor builds an ACTION_MULTIPLE event that carries the whole string at once.
        view().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), characters, 0, 0));
        frame();
    }

    View view() {
        return graphics.getView();
    }

    static Object get(Object target, String name) {
        // Looks only in the target's runtime class; a field declared in a superclass needs the
        // three-argument form.
        return get(target, target.getClass(), name);
    }

    static Object get(Object target, Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a renamed field, fails the test as an assertion
            // error.
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
