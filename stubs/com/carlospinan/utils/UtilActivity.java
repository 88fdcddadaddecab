package com.carlospinan.utils;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x host activity that AppActivity extends: a plain Activity. The engine
 * it hosts is not part of this project.
 */
public class UtilActivity extends Activity {
}
