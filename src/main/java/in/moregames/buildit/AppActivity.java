/*
 * Main game activity, started by the loading screen and by notification taps; its creation adds
 * nothing to the inherited behaviour.
 */
package in.moregames.buildit;

import android.os.Bundle;

import com.carlospinan.utils.UtilActivity;

public class AppActivity extends UtilActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
