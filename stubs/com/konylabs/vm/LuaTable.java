// Stand-in for the host app runtime's LuaTable: a script table, with a list part and a hash part
// that the host fills.
package com.konylabs.vm;

import java.util.Hashtable;
import java.util.Vector;

public class LuaTable {
	public final Vector<Object> list = new Vector<Object>();
	public final Hashtable<Object, Object> map = new Hashtable<Object, Object>();

	@Override
	public String toString() {
		return "table" + list + map;
	}
}
