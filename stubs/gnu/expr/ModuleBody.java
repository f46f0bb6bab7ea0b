// Stand-in for Kawa's gnu.expr.ModuleBody: the body of a compiled module, which its ModuleMethods call into.
package gnu.expr;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;

public abstract class ModuleBody implements Runnable {
	public Object apply0(ModuleMethod method) throws Throwable {
		throw refused(method);
	}

	public Object apply1(ModuleMethod method, Object a) throws Throwable {
		throw refused(method);
	}

	public Object apply2(ModuleMethod method, Object a, Object b) throws Throwable {
		throw refused(method);
	}

	public Object apply4(ModuleMethod method, Object a, Object b, Object c, Object d) throws Throwable {
		throw refused(method);
	}

	public int match0(ModuleMethod method, CallContext ctx) {
		return -1;
	}

	public int match1(ModuleMethod method, Object a, CallContext ctx) {
		return -1;
	}

	public int match2(ModuleMethod method, Object a, Object b, CallContext ctx) {
		return -1;
	}

	public int match4(ModuleMethod method, Object a, Object b, Object c, Object d, CallContext ctx) {
		return -1;
	}

	public Object applyN(ModuleMethod method, Object[] args) throws Throwable {
		// Only argument counts 0, 1, 2 and 4 are routed here, so a three-argument call is refused;
		// Kawa's ModuleBody also has apply3 and match3.
		switch (args.length) {
			case 0:
				return this.apply0(method);
			case 1:
				return this.apply1(method, args[0]);
			case 2:
				return this.apply2(method, args[0], args[1]);
			case 4:
				return this.apply4(method, args[0], args[1], args[2], args[3]);
			default:
				throw refused(method);
		}
	}

	static IllegalArgumentException refused(ModuleMethod method) {
		return new IllegalArgumentException("no such call to " + method.name);
	}

	@Override
	public void run() {
		this.run(CallContext.getInstance());
	}

	public void run(CallContext ctx) {
	}

	/** Restores the caller's consumer, then rethrows the body's failure, if any, unchecked. */
	public static void runCleanup(CallContext ctx, Throwable failure, Consumer savedConsumer) {
		ctx.consumer = savedConsumer;
		if (failure != null) {
			ModuleBody.<RuntimeException>rethrow(failure);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void rethrow(Throwable failure) throws T {
		throw (T) failure;
	}
}
