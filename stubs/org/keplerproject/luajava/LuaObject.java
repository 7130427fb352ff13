// Stand-in for LuaJava's LuaObject: a Lua value held by Java, here a luaj LuaValue.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {
    private final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    public boolean getBoolean() {
        return value.toboolean();
    }
}
