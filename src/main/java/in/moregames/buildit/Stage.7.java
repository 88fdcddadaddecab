package in.moregames.buildit;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;
import in.moregames.buildit.Conn.ConnType;

public class Stage
{

    /**
     * These types serve as the two keys of a getMaxForce lookup. ConTypetoObjectType maps a
     * connection to one of them.
     */
    public enum ObjectType
    {
        BEAM_WOOD,
        BEAM_STEEL,
        BEAM_ROADWAY,
        BEAM_RAILWAY,
        ROPE,
        ANCHOR,
        WAY
    }

    private int mState;                            // 0-simulation: 1-design
    private OrthographicCamera mCam;
    private World mWorld;
    private Box2DDebugRenderer mRenderer;

    /**
     * These points are set together to the snapped point when a tap hits an anchor or connection
     * end.
     */
    private Vector2 mDrawingStart;
    private Vector2 mDrawingEnd;

    private Array<Vehicle> mVehicles;
    private Array<StaticBody> mStatics;
    private Array<Anchor> mAnchors;
    private Array<Conn> mConns;
    private Array<Vector2> mStarts;
    private Array<Vector2> mFinishes;

    private Array<Button> mButtons;
    /**
     * This is the base snap radius in world units. checkAnchorConnHit scales it by the camera
     * zoom.
     */
    private float mBeamMatrixSize;

    /**
     * The loops and the force value in the methods shown declare their own locals, which shadow
     * these fields.
     */
    int i, j;
    public int mMaxStageNr;
    float force;

    // Rebuilds all joints: anchors to connections first, then connections to each other
    private void updateJoints()
    {
        clearJoints();

        //anchors to connections
        for (int i = 0; i < mAnchors.size; i++)
        {
            Body tmpAnchorBody = mAnchors.get(i).mBody;
            Vector2 anchorPosition = tmpAnchorBody.getPosition();
            for (int j = 0; j < mConns.size; j++)
            {
                if (mConns.get(j).mType == ConnType.ROPE)
                {
                    // Every rope is assumed to hold at least one segment; libGDX Array.get throws
                    // IndexOutOfBoundsException on an empty list.
                    Vector2 ropeSegmentFirstPoint1 = mConns.get(j).mRopeSegments.get(0).mP1;
                    Vector2 ropeSegmentFirstPoint2 = mConns.get(j).mRopeSegments.get(0).mP2;
                    // Points are compared with exact float equality, which holds because snapping
                    // copies anchor and connection points with set() rather than recomputing them.
                    // A rope is matched on both ends of its first segment, covering both rope ends
                    // when there is only one segment.
                    if ((
                            //anchor>>ropeFirstSegment
                            (anchorPosition.x == ropeSegmentFirstPoint1.x) && (anchorPosition.y == ropeSegmentFirstPoint1.y)) || ((anchorPosition.x == ropeSegmentFirstPoint2.x) && (anchorPosition.y == ropeSegmentFirstPoint2.y)))
                    {
                        RevoluteJoint tmpRevJoint = addJoint(tmpAnchorBody, mConns.get(j).mRopeSegments.get(0).mBody, anchorPosition, getMaxForce(ObjectType.ANCHOR, ConTypetoObjectType(mConns.get(j))), true);
                        if (tmpRevJoint != null)
                        {
                            // A null result leaves the previous mRopeJoint1 in place. Joints at
                            // the rope's first segment go to mRopeJoint1 and those at its last
                            // segment go to mRopeJoint2.
                            mConns.get(j).mRopeJoint1 = tmpRevJoint;
                        }
                    }
                    // With more than one segment, the far rope end lies on the last segment, so
                    // the anchor is tested against that segment too and the joint goes to its
                    // body.
                    if (mConns.get(j).mRopeSegments.size > 1)
                    {
                        Vector2 ropeSegmentPoint1 = mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mP1;
                        Vector2 ropeSegmentPoint2 = mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mP2;
                        if ((
                                //anchor>>ropeLastSegment
                                (anchorPosition.x == ropeSegmentPoint1.x) && (anchorPosition.y == ropeSegmentPoint1.y)) || ((anchorPosition.x == ropeSegmentPoint2.x) && (anchorPosition.y == ropeSegmentPoint2.y)))
                        {
                            RevoluteJoint tmpRevJoint = addJoint(tmpAnchorBody, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, anchorPosition, getMaxForce(ObjectType.ANCHOR, ConTypetoObjectType(mConns.get(j))), true);
                            if (tmpRevJoint != null)
                            {
                                mConns.get(j).mRopeJoint2 = tmpRevJoint;
                            }
                        }
                    }
                }
                else if (!mConns.get(j).isStatic())
                {
                    Vector2 tmpConnPoint1 = mConns.get(j).mP1;
                    Vector2 tmpConnPoint2 = mConns.get(j).mP2;
                    if ((
                            //anchor>>conn1
                            (anchorPosition.x == tmpConnPoint1.x) && (anchorPosition.y == tmpConnPoint1.y)) || (
                            //anchor>>conn2
                            (anchorPosition.x == tmpConnPoint2.x) && (anchorPosition.y == tmpConnPoint2.y)))
                    {

                        // Joints from an anchor to a rigid connection are not stored on the
                        // connection, unlike rope joints.
                        addJoint(tmpAnchorBody, mConns.get(j).mBody, anchorPosition, getMaxForce(ObjectType.ANCHOR, ConTypetoObjectType(mConns.get(j))), false);

                    }
                }

            }
        }

        for (int i = 0; i < mConns.size; i++)
        {
            Body body, bodyStart, bodyEnd;
            Vector2 point1, point2;
            // For the pair pass a connection is reduced to one body and two end points. Static and
            // rigid connections use their own body and mP1/mP2.
            if (mConns.get(i).isStatic())
            {
                body = mConns.get(i).mBody;
                bodyStart = null;
                bodyEnd = null;

                point1 = mConns.get(i).mP1;
                point2 = mConns.get(i).mP2;
            }
            else
            {
                // A rope has no single body. Its start point is the first segment's mP1, carried
                // by bodyStart, and its end point is the last segment's mP2, carried by bodyEnd.
                // This assumes segments are stored in order from start to end.
                if (mConns.get(i).mType == ConnType.ROPE)
                {
                    body = null;
                    bodyStart = mConns.get(i).mRopeSegments.get(0).mBody;
                    bodyEnd = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mBody;
                    point1 = mConns.get(i).mRopeSegments.get(0).mP1;
                    point2 = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mP2;
                }
                else
                {
                    body = mConns.get(i).mBody;
                    bodyStart = null;
                    bodyEnd = null;

                    point1 = mConns.get(i).mP1;
                    point2 = mConns.get(i).mP2;
                }
            }

            // Using j < i visits each unordered pair of connections once, so a shared point yields
            // one joint rather than a second, mirrored one when the outer loop later reaches j.
            for (int j = 0; j < i; j++)
            {
                if (j == i)
                {
                    continue;
                }

                if (mConns.get(j).mType == ConnType.ROPE)
                {
                    Vector2 tmpRopeP1 = mConns.get(j).mRopeSegments.get(0).mP1;
                    Vector2 tmpRopeP2 = mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mP2;

                    // The else-if chain makes at most one joint per pair. If both ends of
                    // connection i touch rope j, only the first matching case is joined, tested in
                    // this order: start to rope start, start to rope end, end to rope start, end
                    // to rope end.
                    if ((
                            //rope>>ropeFirstSegment1
                            (point1.x == tmpRopeP1.x) && (point1.y == tmpRopeP1.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        // body is null when connection i is a rope, so the rope's segment body at
                        // the matching end must be passed instead.
                        if ( mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint1 = tmpRevJoint;
                        }
                    }
                    else if ((
                            //rope>>ropeLastSegment1
                            (point1.x == tmpRopeP2.x) && (point1.y == tmpRopeP2.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if ( mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint1 = tmpRevJoint;
                        }
                    }
                    else if ((
                            //rope>>ropeFirstSegment2
                            (point2.x == tmpRopeP1.x) && (point2.y == tmpRopeP1.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if ( mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint2 = tmpRevJoint;
                        }
                    }
                    else if ((
                            //rope>>ropeLastSegment2
                            (point2.x == tmpRopeP2.x) && (point2.y == tmpRopeP2.y)))
                    {
                        RevoluteJoint tmpRevJoint;
                        if (mConns.get(i).mType == ConnType.ROPE)
                        {
                            tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        else
                        {
                            tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                        }
                        // Records the joint made at the rope's end point.
                        if (tmpRevJoint != null || mConns.get(i).mType == ConnType.ROPE)
                        {
                            mConns.get(i).mRopeJoint2 = tmpRevJoint;
                        }
                    }
                }
                else if (!mConns.get(j).isStatic())
                {
                    Vector2 tmpConnPoint1 = mConns.get(j).mP1;
                    Vector2 tmpConnPoint2 = mConns.get(j).mP2;

                    // A rigid connection j is matched at either of its ends. The point1 test runs
                    // first, so when both ends of i lie on j only point1 is joined.
                    if ((
                            //conn1>>conn1
                            (point1.x == tmpConnPoint1.x) && (point1.y == tmpConnPoint1.y)) || (
                            //conn1>>conn2
                            (point1.x == tmpConnPoint2.x) && (point1.y == tmpConnPoint2.y)))
                    {
                        if (mConns.get(i).mType == ConnType.ROPE)
                        {
                            Vector2 ropeSegmentP1 = mConns.get(i).mRopeSegments.get(0).mP1;
                            Vector2 ropeSegmentP2 = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mP2;
                            if ((point1.x == ropeSegmentP1.x) && (point1.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if ( mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(i).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(i)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(i).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(i)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point1.x == ropeSegmentP2.x) && (point1.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if ( mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP1.x) && (point2.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP2.x) && (point2.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if ( mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null || mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                        }
                        else
                        {
                            // The break force depends on both joined types and is looked up with
                            // j's type first and i's type second.
                            float force = getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i)));
                            RevoluteJoint tmpRevJoint = addJoint(body, mConns.get(j).mBody, point1, force, true);
                            if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                            {
                                mConns.get(i).mRopeJoint1 = tmpRevJoint;
                            }
                        }
                    }
                    else if ((
                            //conn2>>conn1
                            (point2.x == tmpConnPoint1.x) && (point2.y == tmpConnPoint1.y)) || (
                            //conn2>>conn2
                            (point2.x == tmpConnPoint2.x) && (point2.y == tmpConnPoint2.y)))
                    {
                        if (mConns.get(i).mType == ConnType.ROPE)
                        {
                            Vector2 ropeSegmentP1 = mConns.get(i).mRopeSegments.get(0).mP1;
                            Vector2 ropeSegmentP2 = mConns.get(i).mRopeSegments.get(mConns.get(i).mRopeSegments.size - 1).mP2;
                            if ((point1.x == ropeSegmentP1.x) && (point1.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(i).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(i)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(i).mRopeSegments.get(0).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(i)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point1.x == ropeSegmentP2.x) && (point1.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyStart, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point1, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint1 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP1.x) && (point2.y == ropeSegmentP1.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(0).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                            else if ((point2.x == ropeSegmentP2.x) && (point2.y == ropeSegmentP2.y))
                            {
                                RevoluteJoint tmpRevJoint;
                                if (mConns.get(i).mType == ConnType.ROPE)
                                {
                                    tmpRevJoint = addJoint(bodyEnd, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                else
                                {
                                    tmpRevJoint = addJoint(body, mConns.get(j).mRopeSegments.get(mConns.get(j).mRopeSegments.size - 1).mBody, point2, getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i))), true);
                                }
                                if (tmpRevJoint != null || mConns.get(i).mType == ConnType.ROPE)
                                {
                                    mConns.get(i).mRopeJoint2 = tmpRevJoint;
                                }
                            }
                        }
                        else
                        {
                            float force = getMaxForce(ConTypetoObjectType(mConns.get(j)), ConTypetoObjectType(mConns.get(i)));
                            RevoluteJoint tmpRevJoint = addJoint(body, mConns.get(j).mBody, point2, force, true);
                            if (tmpRevJoint != null && mConns.get(i).mType == ConnType.ROPE)
                            {
                                mConns.get(i).mRopeJoint2 = tmpRevJoint;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In state 0 this ends the simulation, shows every button except IDs 11 and 13, and switches
     * to state 1, returning false. In state 1 it saves, clears the objects and returns true. Any
     * other state does nothing and returns false.
     */
    public boolean backButton()
    {
        if (mState == 0)
        {
            stopSimulation();
            for (int i = 0; i < mButtons.size; i++)
            {
                mButtons.get(i).mVisible = true;
            }
            mButtons.get(getButtonByID(11)).mVisible = false;
            mButtons.get(getButtonByID(13)).mVisible = false;
            mState = 1;
            return false;
        }
        else
        {
            if (mState == 1)
            {
                // Saving runs before clearObjects so the layout is written while it still exists.
                save();
                clearObjects();
                return true;
            }
            else
            {
                return false;
            }
        }

    }

    /**
     * Snaps the drawing start to the nearest anchor or connection end within a radius of
     * mBeamMatrixSize * zoom. It returns true only when something lies strictly inside that
     * radius. On a miss, mDrawingStart and mDrawingEnd are left unchanged.
     */
    public boolean checkAnchorConnHit(Vector3 point)
    {
        float maxdist = 0.0f;
        float mindist = 0.0f;
        // AnchorConn tap: snap drawing to the nearest anchor or connection point
        if (mBeamMatrixSize * mCam.zoom > 1.0f)
        {
            maxdist = mBeamMatrixSize * mCam.zoom;
            mindist = maxdist;
            // The touch is rounded to whole world units before measuring. For example, with
            // mBeamMatrixSize 2 and zoom 0.75 the radius is 1.5, a touch at (3.4, 5.6) becomes (3,
            // 6), and an anchor at (4, 6) at distance 1 is taken.
            final Vector2 touch = new Vector2(Math.round(point.x), Math.round(point.y));
            for (int i = 0; i < mAnchors.size; i++)
            {
                Vector2 anchorposition = mAnchors.get(i).mP;
                if (anchorposition.dst(touch) < mindist)
                {
                    mindist = anchorposition.dst(touch);
                    // Start and end are set to the same point, so a new drawing begins with zero
                    // length at the snapped point.
                    mDrawingStart.set(anchorposition);
                    mDrawingEnd.set(anchorposition);
                }
            }

            // Connection ends are checked after anchors and replace an anchor only when strictly
            // closer, so on a tie the anchor wins.
            for (int i = 0; i < mConns.size; i++)
            {
                Vector2 point1 = mConns.get(i).mP1;
                if (point1.dst(touch) < mindist)
                {
                    mindist = point1.dst(touch);
                    mDrawingStart.set(point1);
                    mDrawingEnd.set(point1);
                }
                final Vector2 point2 = mConns.get(i).mP2;
                if (point2.dst(touch) < mindist)
                {
                    mindist = point2.dst(touch);
                    mDrawingStart.set(point2);
                    mDrawingEnd.set(point2);
                }
            }
        }
        // Equivalent to mindist < maxdist. mindist drops below its starting value only when some
        // point was snapped.
        return !(mindist >= maxdist);
    }

    /**
     * The renderer and world are disposed only when present and are then nulled. mStatics,
     * mAnchors and mConns are also nulled, so no method that walks them may run afterwards.
     * mVehicles, mStarts and mFinishes are only emptied.
     */
    public void dispose()
    {
        if (mRenderer != null)
        {
            mRenderer.dispose();
            mRenderer = null;
        }
        if (mWorld != null)
        {
            mWorld.dispose();
            mWorld = null;
        }
        mStatics.clear();
        mStatics = null;
        mAnchors.clear();
        mAnchors = null;
        // Each vehicle is disposed individually before the list is cleared, since clearing the
        // list does not dispose its elements.
        for (int i = 0; i < mVehicles.size; i++)
        {
            mVehicles.get(i).dispose();
        }
        mVehicles.clear();
        mStarts.clear();
        mFinishes.clear();
        mConns.clear();
        mConns = null;
    }

    public long getScore(int stageNr)
    {
        long score = 0;
        return score;
    }

    /**
     * Returns "------" for any number outside 1..mMaxStageNr. Inside that range the default branch
     * covers stage 1 and any number without its own case. For example, with mMaxStageNr at 40,
     * stage 35 returns "Warm Up".
     */
    public String getStageName(int stageNr)
    {
        String str = "------";
        if (stageNr > 0 && stageNr <= mMaxStageNr)
        {
            switch (stageNr)
            {
                default:
                    str = "Warm Up";
                    break;
                case 2:
                    str = "1st project";
                    break;
                case 3:
                    str = "Railways";
                    break;
                case 4:
                    str = "Straightforward";
                    break;
                case 5:
                    str = "Building blocks";
                    break;
                case 6:
                    str = "Twins";
                    break;
                case 7:
                    str = "Hop n shop";
                    break;
                case 8:
                    str = "Inequality";
                    break;
                case 9:
                    str = "Over-bridge";
                    break;
                case 10:
                    str = "Asymmetric";
                    break;
                case 11:
                    str = "HangOver bridge";
                    break;
                case 12:
                    str = "The pole";
                    break;
                case 13:
                    str = "Perfect bridge";
                    break;
                case 14:
                    str = "3 in 1";
                    break;
                case 15:
                    str = "Fast and furious";
                    break;
                case 16:
                    str = "Mid Way";
                    break;
                case 17:
                    str = "Hole in the road";
                    break;
                case 18:
                    str = "Crossroads";
                    break;
                case 19:
                    str = "Ups and Downs";
                    break;
                case 20:
                    str = "Corrupted roads";
                    break;
                case 21:
                    str = "Toy train";
                    break;
                case 22:
                    str = "3 musketeers ";
                    break;
                case 23:
                    str = "Big gaps";
                    break;
                case 24:
                    str = "Hollow Bridge";
                    break;
                case 25:
                    str = "Beam Web";
                    break;
                case 26:
                    str = "Bi-khai";
                    break;
                case 27:
                    str = "A Long journey";
                    break;
                case 28:
                    str = "Thanksgiving";
                    break;
                case 29:
                    str = "Slope town";
                    break;
                case 30:
                    str = "Twin towers";
                    break;
            }
        }
        return str;
    }
}
