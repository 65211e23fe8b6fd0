// Stand-in for the host app runtime's LuaNil: the sentinel that stands for a script nil.
package com.konylabs.vm;

public final class LuaNil {
	public static final LuaNil nil = new LuaNil();

	private LuaNil() {
	}

	@Override
	public String toString() {
		return "nil";
	}
}
