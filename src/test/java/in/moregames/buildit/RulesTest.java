/*
 * Tests the game's rule classes one at a time with small worked inputs: SVG level parsing and
 * transforms, and polygon hit tests. It also covers conn ordering, Stage's private force and star
 * rules reached by reflection, dragged-beam clamping, angle checks, short ropes and the score
 * store. Tests that need the running game or Gdx.app build a GameHost first. Those calling start()
 * are skipped where the natives are absent.
 */
package in.moregames.buildit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the jobs rest on: reading level files, point-in-area tests, the order conns are
 * rebuilt in, joint strength, stars, the clamping of a dragged beam, upright angles, short
 * ropes and high scores.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static SVG svg(String body) throws Exception {
        File file = File.createTempFile("level", ".svg");
        // deleteOnExit removes each file when the JVM ends, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), ("<svg xmlns:sodipodi=\"s\" xmlns:inkscape=\"i\" width=\"20\" height=\"10\">"
                + body + "</svg>").getBytes("UTF-8"));
        return new SVG(new FileHandle(file));
    }

    @Test
    public void svgReadsLabelledShapesWithYFlippedAndGroupTransformsApplied() throws Exception {
        SVG s = svg("<g transform=\"translate(1,0)\">"
                + "<rect x=\"2\" y=\"1\" width=\"4\" height=\"2\" inkscape:label=\"foreground_a\"/>"
                + "<path sodipodi:cx=\"3\" sodipodi:cy=\"4\" sodipodi:rx=\"0.5\" sodipodi:ry=\"0.5\""
                + " d=\"m 3.5,4 a 0.5,0.5 0 1 1 -1,0 z\" inkscape:label=\"anchor\"/>"
                + "<path d=\"M 0,9 5,9 5,6 z\" inkscape:label=\"invalid\"/></g>");
        assertEquals(20, s.mWidth, 0);
        assertEquals(10, s.mHeight, 0);
        assertEquals(new Vector2(5, 8), s.mRects.get(0).mP); // centre (4,2) moved by 1, y flipped
        assertEquals("foreground_a", s.mRects.get(0).mLabel);
        // The circle comes from the sodipodi centre (3, 4), is moved to (4, 4) and then flipped to
        // (4, 6).
        assertEquals(new Vector2(4, 6), s.mCircles.get(0).mCenter);
        assertEquals(0.5f, s.mCircles.get(0).mRadius, 0);
        SVGpoly poly = s.mPolys.get(0);
        assertTrue(poly.mClosed);
        assertEquals(3, poly.mVertices.size);
        // The path's first point (0, 9) moves to (1, 9) and flips to (1, 1). The third point, (5,
        // 6), becomes (6, 4), and z marks the path closed.
        assertEquals(new Vector2(1, 1), poly.mVertices.get(0));
        assertEquals(new Vector2(6, 4), poly.mVertices.get(2));

        // without a g element nothing is read
        assertEquals(0, svg("<rect x=\"2\" y=\"1\" width=\"4\" height=\"2\"/>").mRects.size);

        // each group's shapes are read once, with that group's transform applied before the flip
        SVG two = svg("<g><rect x=\"2\" y=\"1\" width=\"4\" height=\"2\"/></g>"
                + "<g transform=\"scale(2,2)\"><path d=\"M 1,1 2,1 z\" inkscape:label=\"way\"/></g>");
        assertEquals(1, two.mRects.size);
        // The rect centre (4, 2) has no transform and flips to (4, 8). The path's (1, 1) is scaled
        // to (2, 2) and flips to (2, 8).
        assertEquals(new Vector2(4, 8), two.mRects.get(0).mP);
        assertEquals(1, two.mPolys.size);
        assertEquals(new Vector2(2, 8), two.mPolys.get(0).mVertices.get(0));
    }

    @Test
    public void svgTransformAppliesMatrixAndReportsRotation() {
        Vector2 p = new Vector2(1, 0);
        // For matrix(a, b, c, d, e, f) the point becomes (a x + c y + e, b x + d y + f), so (1, 0)
        // gives (2, 4), and the reported rotation is a quarter turn.
        float rad = new SVGtransform("matrix(0,1,-1,0,2,3)").applyTransform(p, false);
        assertEquals(new Vector2(2, 4), p);
        assertEquals((float) Math.PI / 2, rad, 1e-6);
        Vector2 size = new Vector2(2, 3);
        // With the second argument true only the scale applies, so (2, 3) becomes (4, 12) with no
        // translation.
        new SVGtransform("matrix(2,0,0,4,7,7)").applyTransform(size, true);
        assertEquals(new Vector2(4, 12), size);
        Vector2 q = new Vector2(1, 1);
        // The listed transforms apply left to right: the scale gives (2, 3), then the translate
        // gives (3, 4).
        new SVGtransform("scale(2,3) translate(1,1)").applyTransform(q, false);
        assertEquals(new Vector2(3, 4), q);
    }

    @Test
    public void polygonTellsInsideFromOutsideAndSegmentsOutsideItsBorder() {
        Polygon square = new Polygon();
        // The first point is repeated at the end to close the square.
        for (float[] p : new float[][] {{0, 0}, {4, 0}, {4, 4}, {0, 4}, {0, 0}})
            square.mPoints.add(new Vector2(p[0], p[1]));
        assertTrue(square.checkPointInside(new Vector2(2, 2)));
        assertFalse(square.checkPointInside(new Vector2(5, 2)));
        assertFalse(square.checkPointInside(new Vector2(2, -1)));
        // a segment wholly outside crosses no edge; one through the square crosses two
        assertFalse(square.checkSegmentBorderIntersection(new Vector2(6, 1), new Vector2(8, 3)));
        assertTrue(square.checkSegmentBorderIntersection(new Vector2(-1, 2), new Vector2(5, 3)));
        Polygon line = new Polygon();
        line.mPoints.add(new Vector2(0, 0));
        line.mPoints.add(new Vector2(4, 0));
        // Two points enclose no area, so even a point on the line counts as outside.
        assertFalse(line.checkPointInside(new Vector2(2, 0)));
    }

    @Test
    public void connComparatorPutsStaticsFirstThenSortsByLeftEnd() {
        Conn way = new Conn(Conn.ConnType.STATIC_ROADWAY, new Vector2(0, 6), new Vector2(6, 6), 18, false);
        Conn right = new Conn(Conn.ConnType.WOOD, new Vector2(12, 6), new Vector2(9, 6), 18, false);
        Conn lowLeft = new Conn(Conn.ConnType.WOOD, new Vector2(6, 6), new Vector2(9, 9), 18, false);
        Conn highLeft = new Conn(Conn.ConnType.WOOD, new Vector2(9, 9), new Vector2(6, 8), 18, false);
        Array<Conn> conns = new Array<Conn>(new Conn[] {right, highLeft, lowLeft, way});
        // Statics come first, and beams follow by left end, x first and then y. lowLeft and
        // highLeft both start at x 6 and are ordered by y 6 before 8; right starts at x 9.
        conns.sort(new ConnComparator());
        assertSame(way, conns.get(0));
        assertSame(lowLeft, conns.get(1));
        assertSame(highLeft, conns.get(2));
        assertSame(right, conns.get(3));
        // the left end is always mP2, whichever way the beam was drawn
        assertEquals(new Vector2(9, 6), right.mP2);
        // statics, and beams with the same ends, are equal
        Conn way2 = new Conn(Conn.ConnType.STATIC_ROADWAY, new Vector2(12, 6), new Vector2(18, 6), 18, false);
        Conn rightAgain = new Conn(Conn.ConnType.WOOD, new Vector2(9, 6), new Vector2(12, 6), 18, false);
        // Two statics compare equal even though they lie at different places.
        assertEquals(0, new ConnComparator().compare(way, way2));
        // The same ends drawn in the other direction compare equal.
        assertEquals(0, new ConnComparator().compare(right, rightAgain));
    }

    /**
     * The parameter types must match the private method's declaration exactly, or the lookup
     * fails.
     */
    private static Object call(Stage stage, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Stage.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(stage, args);
    }

    @Test
    public void maxForceAveragesMixedPairsAndCountsAnchorsAsOne() throws Exception {
        Stage stage = new GameHost().start().stage();
        Class<?>[] types = {Stage.ObjectType.class, Stage.ObjectType.class};
        Stage.ObjectType wood = Stage.ObjectType.BEAM_WOOD, steel = Stage.ObjectType.BEAM_STEEL;
        // Each pair gives 8600 times the mean of two factors. For example, wood with steel is 8600
        // times (0.9 + 0.5) / 2 = 6020 in either order, and wood with wood is 4300.
        assertEquals(8600 * 0.5f, (Float) call(stage, "getMaxForce", types, wood, wood), 1e-3);
        assertEquals(8600 * (0.9f + 0.5f) / 2, (Float) call(stage, "getMaxForce", types, wood, steel), 1e-3);
        assertEquals(8600 * (0.9f + 0.5f) / 2, (Float) call(stage, "getMaxForce", types, steel, wood), 1e-3);
        assertEquals(8600 * (0.4f + 1) / 2,
                (Float) call(stage, "getMaxForce", types, Stage.ObjectType.ANCHOR, Stage.ObjectType.ROPE), 1e-3);
        assertEquals(8600 * (0.6f + 1) / 2,
                (Float) call(stage, "getMaxForce", types, Stage.ObjectType.BEAM_ROADWAY, Stage.ObjectType.WAY), 1e-3);
    }

    @Test
    public void starsFallWithWoodUsedPastTheStagesOptimum() throws Exception {
        Stage stage = new GameHost().start().stage();
        // Each case is the stage, the wood beams used and the expected stars. Stage 3 gives three
        // stars at 10 beams, two at 12 and one at 13; stage 31 drops to two stars with a single
        // beam.
        int[][] cases = {{3, 10, 3}, {3, 12, 2}, {3, 13, 1}, {31, 0, 3}, {31, 1, 2}};
        for (int[] c : cases) {
            GameHost.set(stage, "mCurrentBeamsWood", c[1]);
            assertEquals("stage " + c[0] + ", " + c[1] + " beams", c[2],
                    call(stage, "getStars", new Class<?>[] {int.class}, c[0]));
        }
        assertEquals(14, stage.getStageWoodBeams(3));
    }

    @Test
    public void aDraggedBeamEndIsHeldToThreeUnitsAlongTheDragAndRounded() throws Exception {
        GameHost host = StageTest.enterStage1();
        Stage stage = host.stage();
        // These are the stage's own vectors, so start is set in place and end is read back after
        // each drag.
        Vector2 start = (Vector2) GameHost.get(stage, "mDrawingStart");
        Vector2 end = (Vector2) GameHost.get(stage, "mDrawingEnd");
        // From (6, 6), the drag to (16, 11) is (10, 5). Cut so its larger axis is 3, it becomes
        // (3, 1.5), and rounding gives (9, 8). A short drag such as (12, 6) to (10.6, 6.4) is only
        // rounded, to (11, 6).
        float[][] cases = { // start, drag point, clamped end
                {6, 6, 16, 11, 9, 8}, {9, 9, 9, 20, 9, 12}, {6, 6, 7, 16, 6, 9}, {12, 6, 10.6f, 6.4f, 11, 6},
                {6, 6, 10, 16, 7, 9}}; // held across, then still too high
        for (float[] c : cases) {
            start.set(c[0], c[1]);
            stage.updateDraggingPoint(new Vector3(c[2], c[3], 0));
            assertEquals(new Vector2(c[4], c[5]), end);
            assertTrue(stage.mIsAllowedPoint);
        }
        start.set(9, 6);
        stage.updateDraggingPoint(new Vector3(9, 3, 0)); // into the invalid area
        assertFalse(stage.mIsAllowedPoint);
        stage.updateDraggingPoint(new Vector3(12.2f, 6.1f, 0)); // along the existing deck
        assertFalse(stage.mIsAllowedPoint);
    }

    @Test
    public void anglesPastAFullTurnAreTakenBackByATurn() {
        // 2π + 0.1 less a turn is 0.1, and -2π - 0.1 plus a turn is -0.1, so both are accepted. 2π
        // + 3 comes back to 3 and is refused, like π.
        assertFalse(Utils.isInvalidAngle((float) (2 * Math.PI + 0.1)));
        assertFalse(Utils.isInvalidAngle((float) (-2 * Math.PI - 0.1)));
        assertTrue(Utils.isInvalidAngle((float) (2 * Math.PI + 3)));
        assertTrue(Utils.isInvalidAngle((float) Math.PI));
    }

    @Test
    public void aRopeShorterThanAMetreKeepsItsTwoEnds() throws Exception {
        new GameHost().start();
        World world = new World(new Vector2(0, -10), true);
        BodyDef def = new BodyDef();
        Body a = world.createBody(def);
        // The second body sits 0.8 from the first, under one metre.
        def.position.set(0.8f, 0);
        Body b = world.createBody(def);
        Rope rope = new Rope(a, b, null);
        // After one step of 1/60 s, the rope still has only its two end points.
        rope.update(1 / 60f);
        assertEquals(2, rope.numPoints);
        world.dispose();
    }

    @Test
    public void scoresKeepLocalAndGlobalApartAndDropTamperedEntries() {
        // Building the activity sets Gdx.app, whose preferences hold the scores.
        new GameHost();
        Scores scores = new Scores(15000, "test.local", "test.global");
        scores.initialize(3, 30);
        // Stage 1 entries are kept in files named by the prefix plus .1, with global and local
        // kept apart.
        Preferences global = Gdx.app.getPreferences("test.global.1");
        global.putString("SCORE_NAME_1", "globalplayer");
        global.putLong("SCORE_VALUE_1", 70);
        global.flush();
        Preferences local = Gdx.app.getPreferences("test.local.1");
        local.putLong("SCORE_VALUE_1", 40);
        local.putLong("SCORE_VALUE_2", 30);
        local.putLong("SCORE_VALUE_3", 20);
        local.flush();
        // Global names come back cut to eight characters, and a local entry with no stored name
        // reads as five dashes.
        assertEquals("globalpl", scores.getHiScoreName(1, 1, false));
        assertEquals("-----", scores.getHiScoreName(1, 1, true));
        assertEquals(70, scores.getHiScoreValue(1, 1, false));
        // The smallest of the three local values is 20; the global list, with its one entry, gives
        // 0.
        assertEquals(20, scores.getMinHighScore(true, 1));
        assertEquals(0, scores.getMinHighScore(false, 1));
        // no checksum was stored for the local entry, so it is cleared and not returned
        assertEquals(0, scores.getHiScoreValue(1, 1, true));
        assertEquals(0, local.getLong("SCORE_VALUE_1"));
    }
}
