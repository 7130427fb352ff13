// Stand-in for LuaJava's LuaStateFactory: makes a LuaState over luaj (org.luaj.vm2) instead of the native Lua library.
package org.keplerproject.luajava;

public class LuaStateFactory {
    public static LuaState newLuaState() {
        return new LuaState();
    }
}
