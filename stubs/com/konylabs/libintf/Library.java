// Stand-in for the host app runtime's Library interface: the host reads the namespace and method
// names and runs a script call apm.crittercism.NAME(args) as execute(index of NAME, args).
package com.konylabs.libintf;

public interface Library {
	Object[] execute(int index, Object[] params);

	String[] getMethods();

	String getNameSpace();
}
