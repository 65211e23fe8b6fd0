// Stand-in for the host app runtime's TableLib: turns a script table into Java collections.
package com.konylabs.api;

import com.konylabs.vm.LuaNil;
import com.konylabs.vm.LuaTable;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class TableLib {
	/**
	 * The hash part becomes a Hashtable; a nested table that is a list becomes a Vector, a nested
	 * keyed table a Hashtable. Nil values are left out, and a null table gives null.
	 */
	public static Hashtable convertToHash(LuaTable table) {
		if (table == null)
			return null;
		Hashtable<Object, Object> hash = new Hashtable<Object, Object>();
		for (Map.Entry<Object, Object> entry : table.map.entrySet()) {
			Object value = convert(entry.getValue());
			if (value != null)
				hash.put(entry.getKey(), value);
		}
		return hash;
	}

	private static Object convert(Object value) {
		if (value == LuaNil.nil)
			return null;
		if (!(value instanceof LuaTable))
			return value;
		LuaTable table = (LuaTable) value;
		if (!table.map.isEmpty())
			return convertToHash(table);
		Vector<Object> list = new Vector<Object>();
		for (Object item : table.list) {
			Object converted = convert(item);
			if (converted != null)
				list.add(converted);
		}
		return list;
	}
}
