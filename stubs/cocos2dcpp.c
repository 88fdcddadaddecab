/*
 * Stand-in for the game engine's native library that LoadingScreen loads by the name in the
 * application's android.app.lib_name meta-data. It exports nothing: loading it is all it is for.
 */
int cocos2dcpp_loaded = 1;
