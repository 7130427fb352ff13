// Stand-in for LuaJava's LuaState: the Lua C API's value stack kept in Java over luaj Globals.
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

public class LuaState {
    public static final int LUA_GLOBALSINDEX = -10002;
    private Globals globals = new Globals();
    private final List<LuaValue> stack = new ArrayList<>();

    /** Opens the standard libraries (luaj's standard globals). */
    public void openLibs() {
        globals = JsePlatform.standardGlobals();
    }

    /** Runs a chunk; 0 on success, else 1 with the error message pushed (as luaL_dostring). */
    public int LdoString(String chunk) {
        try {
            globals.load(chunk == null ? "error('no chunk')" : chunk, "chunk").call();
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(e.getMessage()));
            return 1;
        }
    }

    private LuaValue at(int index) {
        if (index == LUA_GLOBALSINDEX) return globals;
        return stack.get(index > 0 ? index - 1 : stack.size() + index);
    }

    public void getField(int index, String key) {
        stack.add(at(index).get(key));
    }

    public void setField(int index, String key) {
        LuaValue table = at(index);
        table.set(key, stack.remove(stack.size() - 1));
    }

    public void pushNil() {
        stack.add(LuaValue.NIL);
    }

    public void pushJavaObject(Object obj) {
        stack.add(CoerceJavaToLua.coerce(obj));
    }

    /** Calls the function below the nargs arguments on top; leaves nresults results. */
    public void call(int nargs, int nresults) {
        int base = stack.size() - nargs - 1;
        LuaValue fn = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]);
        stack.subList(base, stack.size()).clear();
        Varargs out = fn.invoke(args);
        for (int i = 1; i <= nresults; i++) stack.add(out.arg(i));
    }

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(globals.get(globalName));
    }

    public boolean isClosed() {
        return globals == null;
    }

    public void close() {
        globals = null;
        stack.clear();
    }
}
