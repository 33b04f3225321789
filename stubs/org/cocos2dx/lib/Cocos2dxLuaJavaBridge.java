/*
 * Stand-in for Cocos2d-x's Lua-Java bridge (the engine and its Lua state are not part of this
 * project). Each call that would reach Lua is printed and kept in order in {@link #calls}.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {

    /** What reached Lua, one line a call: "name(value)" or "function#id(value)". */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    private static int reach(String line) {
        calls.add(line);
        System.out.println("[lua] " + line);
        // Always 0 in this stub; Cocos2d-x passes these calls to native code and returns its
        // result.
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return reach("function#" + luaFunctionId + "(" + value + ")");
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return reach(luaFunctionName + "(" + value + ")");
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return reach("release function#" + luaFunctionId);
    }
}
