/* Stand-in for the cocos2d-x engine's Lua-Java bridge (not the engine): the Lua side is the game's, so a call is logged. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
		return 0;
	}
}
