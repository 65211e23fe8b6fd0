// Stand-in for the host app runtime's Function: a script function that the host hands in.
package com.konylabs.vm;

public abstract class Function {
	public abstract Object[] execute(Object[] args);
}
