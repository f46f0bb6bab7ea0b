// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure that a ModuleBody runs by selector.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;
import java.util.Arrays;

public class ModuleMethod extends Procedure {
	private final ModuleBody module;
	public final int selector;
	final Object name;
	/** The minimum argument count in the low 12 bits, the maximum above them; negative for any number. */
	private final int numArgs;

	public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs) {
		this.module = module;
		this.selector = selector;
		this.name = name;
		this.numArgs = numArgs;
	}

	/** Checks the count, lets the module match the arguments, then applies it to what it matched. */
	@Override
	public Object applyN(Object[] args) throws Throwable {
		if (this.numArgs < 0) {
			return this.module.applyN(this, args);
		}
		int n = args.length;
		CallContext ctx = CallContext.getInstance();
		int result = -1;
		if (n >= (this.numArgs & 0xFFF) && n <= this.numArgs >> 12) {
			switch (n) {
				case 0:
					result = this.module.match0(this, ctx);
					break;
				case 1:
					result = this.module.match1(this, args[0], ctx);
					break;
				case 2:
					result = this.module.match2(this, args[0], args[1], ctx);
					break;
				case 4:
					result = this.module.match4(this, args[0], args[1], args[2], args[3], ctx);
					break;
			}
		}
		if (result != 0) {
			int argNo = result & 0xFFF;
			if (argNo < 1 || argNo > n) {
				throw ModuleBody.refused(this);
			}
			throw new WrongType(new ClassCastException(), String.valueOf(this.name), argNo, args[argNo - 1]);
		}
		return this.module.applyN(this, Arrays.copyOf(new Object[] { ctx.value1, ctx.value2, ctx.value3, ctx.value4 }, ctx.pc));
	}
}
