// Stand-in for the host app runtime's JSLibrary: a Library that may export classes too.
package com.konylabs.libintf;

public abstract class JSLibrary implements Library {
	public abstract Library[] getClasses();
}
