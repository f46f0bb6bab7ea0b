// Stand-in for Kawa's gnu.mapping.SimpleSymbol: a symbol that can be interned by name.
package gnu.mapping;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleSymbol extends Symbol {
	private static final ConcurrentHashMap<String, SimpleSymbol> interned = new ConcurrentHashMap<>();

	public SimpleSymbol(String name) {
		super(name);
	}

	/** Returns the one interned symbol with this name. */
	public Object readResolve() {
		return interned.computeIfAbsent(this.getName(), name -> this);
	}
}
