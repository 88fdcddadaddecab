package in.moregames.buildit;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.utils.Array;

public class Stage {
    private Array<Anchor> mAnchors;
    private Array<Conn> mConns;
    private Array<Polygon> mInvalids;
    private Array<Button> mButtons;
    private Array<StaticBody> mStatics;
    private Array<StageJoint> mJoints;
    private Array<Vehicle> mVehicles;
    private Array<StageForeground> mForegrounds;
    private Array<Vector2> mFinishes;
    private Array<Vector2> mStarts;

    private OrthographicCamera mCam;
    private World mWorld;

    private boolean mSound;

    private int mStageNr;

    private float mGridSize;


    /**
     * Builds the vehicles for the current stage number. Stages with several vehicles pair vehicle
     * i with mStarts.get(i) and mFinishes.get(i), so those stages need at least that many starts
     * and finishes loaded.
     */
    private void addVehicles()
    {
        try {
            switch(mStageNr) {
                case 2: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,20,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    lVehicle.addPartLoad(0, 1, 10, .1f);
                    lVehicle.addPartLoad(1, 1, 10, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 3: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,28,.1f,mStarts.get(0),new Vector2(6,0),1,1,7000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 4: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,20,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    lVehicle.addPartLoad(0, 1, 10, .1f);
                    lVehicle.addPartLoad(1, 1, 10, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 7: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR,5,.1f,mStarts.get(0),new Vector2(18,0),1,1,500,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 9: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,25,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,25,.1f,mStarts.get(1),new Vector2(6,0),1,1,800,mFinishes.get(1),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 10: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR,5,.1f,mStarts.get(0),new Vector2(4,0),1.5f,1,900,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 11: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,10,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 12: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,15,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 13: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,28,.1f,mStarts.get(0),new Vector2(6,0),1,1,7000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 20, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 14: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 15: {
                    // Right-to-left types get a negative x vector and false in the next-to-last
                    // flag, unlike the left-to-right vehicles.
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR_RL,10,.1f,mStarts.get(0),new Vector2(-16,0),1,1,500,mFinishes.get(0),false,false,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 16:
                case 27:
                case 28: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,25,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 17:
                case 20:
                case 24: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,10,.1f,mStarts.get(0),new Vector2(6,0),0.8f,0.6f,1100,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 10, .1f);
                    lVehicle.addPartLoad(0, 2, 10, .3f);
                    lVehicle.addPartLoad(1, 3, 10, .5f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 18: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR,15,.1f,mStarts.get(0),new Vector2(12,0),1,1,600,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.RACE_CAR_RL,15,.1f,mStarts.get(1),new Vector2(-12,0),1,1,600,mFinishes.get(1),false,false,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 19: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,3,.1f,mStarts.get(0),new Vector2(10,0),1,1,6000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 21: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,9,.1f,mStarts.get(0),new Vector2(15,0),1,1,1000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 22: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,15,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.POLICE_CAR_RL,15,.1f,mStarts.get(1),new Vector2(-6,0),1,1,800,mFinishes.get(1),false,false,mSound);
                    mVehicles.add(lVehicle);
                    lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,15,.1f,mStarts.get(2),new Vector2(6,0),1,1,800,mFinishes.get(2),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 23: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,10,.1f,mStarts.get(0),new Vector2(7,0),2,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 25: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 26: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,14,.1f,mStarts.get(0),new Vector2(15,0),1,1,1000,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 29: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    lVehicle.addPartVehicle(2, 6, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                case 30: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.TRAIN,24,.1f,mStarts.get(0),new Vector2(6,0),1,1,12000,mFinishes.get(0),false,true,mSound);
                    lVehicle.addPartVehicle(1, 15, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    lVehicle.addPartVehicle(1, 26, .1f);
                    mVehicles.add(lVehicle);
                    break;
                }
                // Every stage number without its own case, including 1, 5, 6 and 8, gets this
                // single car.
                default: {
                    Vehicle lVehicle = new Vehicle(mWorld,Vehicle.VehicleType.NORMAL_CAR,45,.1f,mStarts.get(0),new Vector2(6,0),1,1,800,mFinishes.get(0),false,true,mSound);
                    mVehicles.add(lVehicle);
                }
            }
            // Runs only after every vehicle for the stage has been added. An exception in a case
            // above skips this call and keeps only the vehicles added before the failure.
            setVehiclesMusicVolume();
        }
        catch(Exception e){}
    }

    /**
     * Returns the id of the first button hit, or -1 if none. Ids from 101 up to 120 are never
     * tested here.
     */
    private int checkButton(Vector2 aTouchPoint,boolean aShowPressedEffect) {
        int lPressed=-1;
        for(int i = 0;i < mButtons.size;++i) {
            if((mButtons.get(i).mId < 121) && (mButtons.get(i).mId >= 101))
                continue;
            if(mButtons.get(i).checkPressed(aTouchPoint,mCam,aShowPressedEffect)) {
                lPressed=mButtons.get(i).mId;
                break;
            }
        }
        return lPressed;
    }

    /**
     * Rounds every stored connection endpoint in place to whole numbers, then compares them to
     * aP1/aP2 in both orders, so a segment drawn backwards still counts as a duplicate. The
     * comparison is exact float equality, so callers must pass already rounded points to get a
     * match.
     */
    private boolean checkDuplicateObject(Vector2 aP1,Vector2 aP2) {
        for(int i=0; i < mConns.size; ++i) {
            Vector2 lP3=mConns.get(i).mP1;
            Vector2 lP4=mConns.get(i).mP2;
            // This writes into the Conn's own vectors, so after any call all connection endpoints
            // stay rounded.
            lP3.set(Math.round(lP3.x),Math.round(lP3.y));
            lP4.set(Math.round(lP4.x),Math.round(lP4.y));
            if((lP3.x == aP1.x && lP3.y == aP1.y && lP4.x == aP2.x && lP4.y == aP2.y) || (lP3.x == aP2.x && lP3.y == aP2.y && lP4.x == aP1.x && lP4.y == aP1.y))
                return true;
        }
        return false;
    }

    /**
     * Each joint is destroyed in the Box2D world before the list is cleared. Clearing the list
     * alone would leave the joints active in the world.
     */
    private void clearJoints() {
        for (int i = 0; i < mJoints.size; ++i) {
            RevoluteJoint lJoint= mJoints.get(i).mJoint;
            mWorld.destroyJoint(lJoint);
        }
        mJoints.clear();
    }

    /**
     * Resets the per-stage collections. Vehicles are disposed before their list is cleared.
     * Buttons and the camera are left as they are.
     */
    private void clearObjects() {
        mJoints.clear();
        mConns.clear();
        mStatics.clear();
        mAnchors.clear();
        mInvalids.clear();
        for(int i = 0; i < mVehicles.size; ++i) {
            mVehicles.get(i).dispose();
        }
        mVehicles.clear();
        mStarts.clear();
        mFinishes.clear();
        mForegrounds.clear();
    }

    /**
     * Ignores out-of-range ids. Static and already-existing connections are never removed, and
     * button quantities are refreshed only when a removal actually happens.
     */
    private void deleteDrawingObject(int aConnId) {
        if(aConnId < 0 || aConnId >= mConns.size)
            return;
        if(!mConns.get(aConnId).isStatic() && !mConns.get(aConnId).mIsAlreadyExist) {
            mConns.get(aConnId).removeFromWorld(mWorld);
            mConns.get(aConnId).dispose();
            mConns.removeIndex(aConnId);
            updateButtonsQuantities();
        }
    }

    private void deleteObjects(Vector2 aPos1, Vector2 aPos2) {
        Vector2 lConnPos=new Vector2();
        int lDeletedConn=-1;
        Array<Conn> lDelete=new Array<>();
        float lDist=Float.MAX_VALUE;
        // A drag shorter than one grid cell is treated as a tap that deletes the single nearest
        // connection. Anything longer is treated as a selection rectangle.
        if(aPos1.dst(aPos2) < mGridSize) {
            for (int i = 0; i < mConns.size; ++i) {
                if (mConns.get(i).isStatic() || mConns.get(i).mIsAlreadyExist)
                    continue;
                Vector2 lP1 = mConns.get(i).mP1;
                Vector2 lP2 = mConns.get(i).mP2;
                float lDx = lP2.x - lP1.x;
                float lDy = lP2.y - lP1.y;
                // Skipped because the projection below would divide by zero.
                if (lDx == 0 && lDy == 0)  // zero length
                    continue;
                // lT is where aPos1 projects onto the segment, as a fraction of its length. With
                // P1=(0,0), P2=(4,0) and a tap at (1,3), lT = 4/16 = 0.25, so the nearest point is
                // (1,0) at distance 3.
                float lT = ((aPos1.x - lP1.x) * lDx + (aPos1.y - lP1.y) * lDy) / (lDx * lDx + lDy * lDy);
                if (lT < 0) { //behind p1
                    lConnPos.set(lP1);
                    lConnPos.set(lP1.x,lP1.y);
                } else if (lT > 1) { //past p2
                    lConnPos.set(lP2);
                    lConnPos.set(lP2.x,lP2.y);
                } else { //somewhere on segment
                    lConnPos.set(lP1);
                    lConnPos.set(lP1.x+lT*lDx,lP1.y+lT*lDy);
                }
                if(lConnPos.dst(aPos1) < lDist) {
                    lDist=lConnPos.dst(aPos1);
                    lDeletedConn=i;
                }
            }
            // The nearest connection is removed only if it also lies within one grid cell of the
            // tap. A tap far from every segment deletes nothing.
            if(lDeletedConn >=0 && lDist < mGridSize) {
                mConns.get(lDeletedConn).removeFromWorld(mWorld);
                mConns.get(lDeletedConn).dispose();
                mConns.removeIndex(lDeletedConn);
            }
            updateButtonsQuantities();
        }
        else {
            // Four corners plus a repeat of the first point, so the outline is closed for the
            // inside and border tests.
            Polygon lSelection = new Polygon();
            lSelection.mPoints.add(new Vector2(aPos1.x, aPos1.y));
            lSelection.mPoints.add(new Vector2(aPos2.x, aPos1.y)); //selection rectangle
            lSelection.mPoints.add(new Vector2(aPos2.x, aPos2.y));
            lSelection.mPoints.add(new Vector2(aPos1.x, aPos2.y));
            lSelection.mPoints.add(new Vector2(aPos1.x, aPos1.y));
            for (int i = 0; i < mConns.size; ++i) {
                if (mConns.get(i).isStatic())
                    continue;
                Vector2 lP1 = mConns.get(i).mP1;
                Vector2 lP2 = mConns.get(i).mP2;
                if(!lSelection.checkPointInside(lP1) && !lSelection.checkPointInside(lP2))
                    if(lSelection.checkSegmentBorderIntersection(lP1,lP2))
                        continue;
                // Connections that already existed are kept, like static ones.
                if(mConns.get(i).mIsAlreadyExist)
                    continue;
                mConns.get(i).removeFromWorld(mWorld);
                lDelete.add(mConns.get(i));
            }
            // Removal happens after the scan, so the loop indices above are not shifted while
            // iterating.
            if (lDelete.size > 0) {
                for (Conn conn : lDelete)
                    mConns.removeValue(conn,true);
            }
            updateButtonsQuantities();
        }
    }

    /**
     * Returns the index into mButtons, not the id, or -1 when no button has that id.
     */
    private int getButtonByID(int aId) {
        int lIndex=-1;
        for(int i=0;i < mButtons.size;++i)
        {
            if(mButtons.get(i).mId==aId) {
                lIndex=i;
                break;
            }
        }
        return lIndex;
    }

    /**
     * Sums the lengths of non-static connections of one type. For example, a connection from (0,0)
     * to (3,4) adds 5.
     */
    private float getConnsSize(Conn.ConnType aType) {
        float lTotal=0;
        for(int i=0; i < mConns.size; ++i)
            if (!mConns.get(i).isStatic())
                if(mConns.get(i).mType == aType)
                    lTotal+=mConns.get(i).mP1.dst(mConns.get(i).mP2);

        return lTotal;
    }
}
