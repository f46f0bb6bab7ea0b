// Stand-in for Kawa's gnu.kawa.reflect.SlotGet: reads a public field by name.
package gnu.kawa.reflect;

import gnu.mapping.Procedure;

public class SlotGet {
	/** (field obj name) */
	public static final Procedure field = new Procedure() {
		@Override
		public Object applyN(Object[] args) throws Exception {
			return args[0].getClass().getField(args[1].toString()).get(args[0]);
		}
	};
}
