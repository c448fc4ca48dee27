// Stand-in for the host game's base activity: the game itself is not rebuilt here.
package com.mojang.minecraftpe;

import android.app.Activity;

public class MainActivity extends Activity {
}
