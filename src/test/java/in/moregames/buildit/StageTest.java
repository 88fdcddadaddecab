/*
 * Drives the game through a GameHost to check stage building, simulation, scoring and saving,
 * mostly on stage 1 and once across all thirty stages. The sx and sy helpers turn world units into
 * screen pixels, so beam, tapWorld and the fixed button taps are written in stage coordinates. The
 * stage's private fields (mConns, mState, mButtons, the beam counts) are read by name through
 * GameHost.get. Most tests first call enterStage1, then play to start the run, then simulate or
 * frames to advance it. In these tests, state 1 is building, 0 is running, 2 is won and 3 is lost.
 */
package in.moregames.buildit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidMusic;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stage 1 as the game runs it: 18 world units wide on an 800x480 screen. Its deck runs from
 * anchor (6,6) over (9,6) to anchor (12,6), with wood from (6,6) to (9,9) and down to (9,6).
 */
@RunWith(RobolectricTestRunner.class)
public class StageTest {
    /**
     * HV is the visible world height, scaled by the screen's aspect ratio: on an 800x480 screen,
     * 18 * 480 / 800 = 10.8 units.
     */
    static final float W = 18, HV = W * GameHost.HEIGHT / GameHost.WIDTH;

    static float sx(float wx) {
        // Scales linearly across the screen width: world x 9 maps to pixel 400 on an 800-pixel
        // screen.
        return wx / W * GameHost.WIDTH;
    }

    static float sy(float wy) {
        // Screen y grows downward while world y grows upward, so the value is flipped: world y 6
        // gives 480 - 6 / 10.8 * 480 ≈ 213.3.
        return GameHost.HEIGHT - wy / HV * GameHost.HEIGHT;
    }

    /** Plays stage 1 from the menu and taps the help overlay away. */
    static GameHost enterStage1() throws Exception {
        GameHost host = new GameHost().start();
        MenuTest.tap(host, MenuTest.PLAY);
        // A tap at world (9,4) hides the help overlay, as the first test checks on button 13.
        host.tap(sx(9), sy(4));
        return host;
    }

    static void beam(GameHost host, float x0, float y0, float x1, float y1) {
        // The drag passes through the segment's midpoint, so the gesture has a move between its
        // press and its release.
        host.drag(sx(x0), sy(y0), sx((x0 + x1) / 2), sy((y0 + y1) / 2), sx(x1), sy(y1));
    }

    static void tapWorld(GameHost host, float x, float y) {
        host.tap(sx(x), sy(y));
    }

    @SuppressWarnings("unchecked")
    static Array<Conn> conns(GameHost host) {
        return (Array<Conn>) GameHost.get(host.stage(), "mConns");
    }

    static int state(GameHost host) {
        return (Integer) GameHost.get(host.stage(), "mState");
    }

    /**
     * Starts at 5 on stage 1, and each wood beam placed lowers it by one.
     */
    static int remaining(GameHost host) {
        return (Integer) GameHost.get(host.stage(), "mMaxBeamsWood")
                - (Integer) GameHost.get(host.stage(), "mCurrentBeamsWood");
    }

    static boolean hasBeam(GameHost host, float x0, float y0, float x1, float y1) {
        for (Conn c : conns(host)) {
            // A tolerance of 0 means only exactly snapped endpoints match, in either order.
            if ((c.mP1.epsilonEquals(x0, y0, 0) && c.mP2.epsilonEquals(x1, y1, 0))
                    || (c.mP1.epsilonEquals(x1, y1, 0) && c.mP2.epsilonEquals(x0, y0, 0)))
                return true;
        }
        return false;
    }

    static Button button(GameHost host, int id) {
        @SuppressWarnings("unchecked")
        Array<Button> buttons = (Array<Button>) GameHost.get(host.stage(), "mButtons");
        for (Button b : buttons)
            if (b.mId == id) return b;
        // Throwing here makes a missing id fail the test with its number instead of a null
        // dereference.
        throw new AssertionError("no button " + id);
    }

    /** Taps Play, in the top-left corner on every stage; Cancel takes its place while running. */
    static void play(GameHost host) {
        // Pixel (20,20) is near the top-left corner because screen y counts down from the top.
        host.tap(20, 20);
    }

    /** Runs the simulation until the stage leaves state 0, for at most the given seconds. */
    static void simulate(GameHost host, int seconds) {
        // The loop ends at the first frame that leaves state 0 or at the wall-clock limit, so
        // callers must assert the final state themselves.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (state(host) == 0 && System.currentTimeMillis() < end) host.frame();
    }

    @Test
    public void stageOpensInBuildingModeWithHelpUntilTapped() throws Exception {
        GameHost host = new GameHost().start();
        MenuTest.tap(host, MenuTest.PLAY);
        assertEquals(1, state(host));
        assertEquals(3 + 2 + 1, conns(host).size); // deck, wood, and the two ways
        assertTrue(button(host, 13).mVisible);
        tapWorld(host, 9, 4);
        assertFalse(button(host, 13).mVisible);
        assertEquals(5, remaining(host));
    }

    @Test
    public void beamsDrawnFromAnAnchorOrABeamEndSnapToTheGrid() throws Exception {
        GameHost host = enterStage1();
        // Both ends snap to whole units: (6.3,5.8) goes to the anchor (6,6) and (6.2,8.7) goes to
        // (6,9).
        beam(host, 6.3f, 5.8f, 6.2f, 8.7f);
        assertTrue(hasBeam(host, 6, 6, 6, 9));
        beam(host, 9.2f, 9.1f, 11.8f, 6.3f);
        assertTrue(hasBeam(host, 9, 9, 12, 6));
        // Two beams have been placed, so 5 - 2 = 3 remain.
        assertEquals(3, remaining(host));
        // a drag that starts far from every anchor and beam end pans instead
        beam(host, 15, 2, 16, 4);
        // The stage's 6 connections plus the 2 drawn beams make 8, so the pan added nothing.
        assertEquals(8, conns(host).size);
    }

    @Test
    public void beamsAreRefusedInInvalidAreasTwiceOrPastTheAllowance() throws Exception {
        GameHost host = enterStage1();
        beam(host, 9, 6, 9, 3); // ends in the invalid area below the deck
        beam(host, 6, 6, 9, 6); // the deck beam is there already
        // Neither drag added a connection, so only the stage's own 6 remain.
        assertEquals(6, conns(host).size);
        beam(host, 9, 9, 15, 9); // held to 3 units
        assertTrue(hasBeam(host, 9, 9, 12, 9));
        beam(host, 12, 9, 12, 6);
        beam(host, 9, 9, 12, 6);
        beam(host, 6, 6, 6, 9);
        beam(host, 6, 9, 9, 9);
        // Five beams are placed in all (the held one and four more), which uses the whole
        // allowance of 5.
        assertEquals(0, remaining(host));
        beam(host, 6, 9, 9, 12);
        assertFalse(hasBeam(host, 6, 9, 9, 12));
    }

    @Test
    public void deleteRemovesTheTappedBeamOrAllBeamsInTheRectangle() throws Exception {
        GameHost host = enterStage1();
        beam(host, 9, 9, 12, 6);
        beam(host, 9, 9, 12, 9);
        beam(host, 6, 6, 6, 9);
        tapWorld(host, 3.6f, 9.4f); // delete
        // Tapping at (10.5,7.6) lands close to (10.5,7.5), the midpoint of the diagonal from (9,9)
        // to (12,6).
        tapWorld(host, 10.5f, 7.6f);
        assertFalse(hasBeam(host, 9, 9, 12, 6));
        assertTrue(hasBeam(host, 9, 9, 12, 9));
        beam(host, 10, 10, 11, 8.2f); // crosses the beam's middle, far from the other
        assertFalse(hasBeam(host, 9, 9, 12, 9));
        assertTrue(hasBeam(host, 6, 6, 6, 9));
        beam(host, 5, 10, 7, 8.5f);
        assertFalse(hasBeam(host, 6, 6, 6, 9));
        // Deleting all three placed beams returns the count to the stage's 6 and restores the full
        // allowance.
        assertEquals(6, conns(host).size); // the stage's own beams stay
        assertEquals(5, remaining(host));
    }

    /**
     * The check looks only at a's joint list, matching b by identity.
     */
    static boolean joined(Body a, Body b) {
        for (JointEdge e : a.getJointList())
            if (e.other == b) return true;
        return false;
    }

    @Test
    public void playJoinsBeamsToTheStaticWaysTheyMeet() throws Exception {
        GameHost host = enterStage1();
        play(host);
        int meetings = 0;
        // The outer loop indexes the list because libGDX's Array reuses its iterators and rejects
        // two nested for-each loops over the same array.
        for (int w = 0; w < conns(host).size; w++) {
            Conn way = conns(host).get(w);
            if (!way.isStatic()) continue;
            for (Conn beam : conns(host)) {
                // Vector2.equals compares exact coordinates, so only beams that share an endpoint
                // with a static way are counted.
                if (beam.isStatic() || !(beam.mP1.equals(way.mP1) || beam.mP1.equals(way.mP2)
                        || beam.mP2.equals(way.mP1) || beam.mP2.equals(way.mP2))) continue;
                assertTrue(joined(beam.mBody, way.mBody));
                meetings++;
            }
        }
        assertEquals(3, meetings); // the deck and a wood beam at (6,6), the deck at (12,6)
    }

    @Test
    public void aRopeFromABeamEndStaysJoinedToThatBeamWhileItHolds() throws Exception {
        GameHost host = enterStage1();
        // Setting the field directly switches the material that the next drag builds.
        GameHost.set(host.stage(), "mCurrentObjectType", Conn.ConnType.ROPE);
        beam(host, 9, 9, 12, 12);
        // The newly drawn rope is the last entry in the list.
        Conn rope = conns(host).get(conns(host).size - 1);
        assertEquals(Conn.ConnType.ROPE, rope.mType);
        play(host);
        host.frames(10);
        // Either end joint may be the one at the beam end, so the first one that is not null is
        // taken.
        RevoluteJoint end = rope.mRopeJoint1 != null ? rope.mRopeJoint1 : rope.mRopeJoint2;
        assertNotNull(end);
        boolean toWood = false;
        for (Conn c : conns(host))
            if (c.mType == Conn.ConnType.WOOD && (end.getBodyA() == c.mBody || end.getBodyB() == c.mBody))
                toWood = true;
        assertTrue(toWood);
    }

    @Test
    public void disposingAVehicleRemovesItsLoadsAndReleasesItsSound() throws Exception {
        GameHost host = new GameHost().start();
        // A score is stored for stage 1 before NEXT moves the menu on, so the stage played is the
        // one after stage 1.
        MenuTest.prefs(host).edit().putInt("LevelScore_1", 1).commit();
        MenuTest.tap(host, MenuTest.NEXT);
        MenuTest.tap(host, MenuTest.PLAY);
        @SuppressWarnings("unchecked")
        Array<Vehicle> vehicles = (Array<Vehicle>) GameHost.get(host.stage(), "mVehicles");
        Vehicle car = vehicles.get(0);
        World world = (World) GameHost.get(host.stage(), "mWorld");
        // The music object is kept before dispose so that its player can be checked afterwards.
        Object music = car.mMusic;
        int bodies = world.getBodyCount();
        car.dispose();
        vehicles.removeValue(car, true);
        assertEquals(bodies - 4, world.getBodyCount()); // the car, its trailer and two loads
        // libGDX's AndroidMusic sets its private player field to null when disposed.
        assertNull(GameHost.get(music, AndroidMusic.class, "player"));
    }

    @Test
    public void undoRemovesTheLastBeam() throws Exception {
        GameHost host = enterStage1();
        beam(host, 9, 9, 12, 6);
        beam(host, 9, 9, 12, 9);
        // World (1.35,0.8) is the undo button near the bottom-left corner.
        tapWorld(host, 1.35f, 0.8f); // undo
        assertFalse(hasBeam(host, 9, 9, 12, 9));
        assertTrue(hasBeam(host, 9, 9, 12, 6));
        tapWorld(host, 1.35f, 0.8f);
        tapWorld(host, 1.35f, 0.8f);
        // The third undo, with no placed beams left, leaves the stage's own 6 connections in
        // place.
        assertEquals(6, conns(host).size);
    }

    @Test
    public void pinchZoomIsHeldToItsLimitsAndPanMovesTheZoomedView() throws Exception {
        GameHost host = enterStage1();
        OrthographicCamera cam = (OrthographicCamera) GameHost.get(host.stage(), "mCam");
        // Spreading the fingers from 100 to 700 pixels zooms in until the zoom is held at 10 / 18
        // ≈ 0.556, which shows 10 world units across.
        host.pinch(100, 700, 8);
        assertEquals(10 / W, cam.zoom, 1e-5);
        float x = cam.position.x;
        // Dragging left by 200 pixels moves the camera toward larger x.
        host.drag(300, 380, 200, 380, 100, 380);
        assertTrue(cam.position.x > x);
        host.pinch(700, 100, 8);
        // Pinching back in holds the zoom at 1, the full stage, and neither gesture adds beams.
        assertEquals(1, cam.zoom, 0);
        assertEquals(6, conns(host).size);
    }

    @Test
    public void aBridgeThatHoldsWinsStoresStarsAndLeadsToTheNextStage() throws Exception {
        GameHost host = enterStage1();
        beam(host, 9, 9, 12, 6);
        play(host);
        assertEquals(0, state(host));
        simulate(host, 30);
        assertEquals(2, state(host));
        // The win stores 3 stars under the key for stage 1.
        assertEquals(3, MenuTest.prefs(host).getInt("LevelScore_1", -1));
        assertTrue(button(host, 14).mVisible);
        tapWorld(host, 9, 5);
        assertEquals(host.game().STATE_MENU, host.game().mState);
        assertEquals(2, host.menu().mCurrentStageNr);
        // STARTUP_STAGE is set to 2, the next stage, while the menu also shows stage 2.
        assertEquals(2, MenuTest.prefs(host).getInt("STARTUP_STAGE", 0));
    }

    @Test
    public void aBridgeThatBreaksLosesWithNoStarsAndShowsTheMenuButton() throws Exception {
        GameHost host = enterStage1();
        // A score of 2 is stored first so the test can show that the loss overwrites it with 0.
        MenuTest.prefs(host).edit().putInt("LevelScore_1", 2).commit();
        // the loss is told only once the help overlay's timer has run
        long end = System.currentTimeMillis() + 10000;
        // This polls on the test thread until mTimerMsg is cleared, giving up after 10 seconds.
        while (GameHost.get(host.stage(), "mTimerMsg") != null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        play(host);
        simulate(host, 30);
        assertEquals(3, state(host));
        assertEquals(0, MenuTest.prefs(host).getInt("LevelScore_1", -1));
        end = System.currentTimeMillis() + 5000;
        // Button 5 appears only some time after the loss, so the test polls for up to 5 seconds.
        while (!button(host, 5).mVisible && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue(button(host, 5).mVisible);
        assertTrue(button(host, 14).mVisible);
    }

    @Test
    public void cancelAndBackStopTheSimulationAndReturnToBuilding() throws Exception {
        GameHost host = enterStage1();
        Conn deck = null;
        for (Conn c : conns(host))
            if (c.mType == Conn.ConnType.ROADWAY) deck = c;
        // The deck's midpoint is taken before the run so that its body position can be compared
        // after the reset.
        Vector2 start = new Vector2(deck.mP1).add(deck.mP2).scl(0.5f);
        play(host);
        host.frames(60);
        play(host); // Cancel sits where Play was
        assertEquals(1, state(host));
        assertTrue(button(host, 0).mVisible);
        assertFalse(button(host, 11).mVisible);
        play(host);
        host.frames(60);
        host.back();
        assertEquals(1, state(host));
        assertEquals(host.game().STATE_PLAYING, host.game().mState);
        // Going back resets the deck's body to where it was before the run.
        assertTrue(deck.mBody.getPosition().epsilonEquals(start, 1e-4f));
    }

    @Test
    public void menuButtonBackAndPauseSaveTheStage() throws Exception {
        GameHost host = enterStage1();
        SharedPreferences saved = host.activity.getSharedPreferences("edba.woodbridges.stage.1", Context.MODE_PRIVATE);
        // The probe key shows whether the stage's preference file was rewritten: it is gone after
        // pause.
        saved.edit().putInt("probe", 1).commit();
        host.game().pause();
        assertFalse(saved.contains("probe"));

        // World (17,10) is the menu button near the top-right corner.
        tapWorld(host, 17, 10); // menu
        assertEquals(host.game().STATE_MENU, host.game().mState);
        MenuTest.tap(host, MenuTest.PLAY);
        saved.edit().putInt("probe", 1).commit();
        host.back();
        assertEquals(host.game().STATE_MENU, host.game().mState);
        assertFalse(saved.contains("probe"));
    }

    @Test
    public void plusAndMinusSetTheVehiclesMusicVolume() throws Exception {
        GameHost host = enterStage1();
        host.type("+");
        // One "+" raises the stored volume to 0.9 and two "-" lower it to 0.7, which is a step of
        // 0.1 per key.
        assertEquals(0.9f, MenuTest.prefs(host).getFloat("VEHICLES_MUSIC_VOLUME", 0), 1e-5);
        host.type("-");
        host.type("-");
        assertEquals(0.7f, MenuTest.prefs(host).getFloat("VEHICLES_MUSIC_VOLUME", 0), 1e-5);
    }

    @Test
    public void everyStageLoadsItsVehiclesAndRunsItsSimulation() throws Exception {
        GameHost host = new GameHost().start();
        // A score is stored for every stage so that NEXT can move through all thirty.
        for (int n = 1; n <= 30; n++) MenuTest.prefs(host).edit().putInt("LevelScore_" + n, 1).commit();
        for (int n = 1; n <= 30; n++) {
            MenuTest.tap(host, MenuTest.PLAY);
            assertEquals(n, GameHost.get(host.stage(), "mStageNr"));
            assertEquals(1, state(host));
            play(host);
            assertEquals(0, state(host));
            Array<?> vehicles = (Array<?>) GameHost.get(host.stage(), "mVehicles");
            // Stage 22 expects 3 vehicles, stages 9 and 18 expect 2, and every other stage expects
            // 1.
            assertEquals("stage " + n, n == 22 ? 3 : n == 9 || n == 18 ? 2 : 1, vehicles.size);
            host.frames(120);
            play(host); // Cancel, whether the run is won, lost or going
            assertEquals(1, state(host));
            host.back();
            assertEquals(host.game().STATE_MENU, host.game().mState);
            // NEXT moves the menu on to stage n + 1 for the next pass of the loop.
            MenuTest.tap(host, MenuTest.NEXT);
        }
    }
}
