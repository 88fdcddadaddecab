package in.moregames.buildit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void gameStartsFullScreenInTheStageMenu() throws Exception {
        GameHost host = new GameHost().start();
        int flags = host.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(host.game().STATE_MENU, host.game().mState);
        assertEquals(1, host.menu().mCurrentStageNr);
    }
}
