/*
 * Stand-in for the Unity engine's player activity, which is not rebuilt here: a plain Activity that
 * the project's BenjieUnityPlayerActivity can extend and run on.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
