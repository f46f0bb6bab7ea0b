// Stand-in for Kawa's kawa.lib.lists: cons, reverse and the car/cdr procedures.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

public class lists {
	public static final Procedure car = cxr(0, true);
	public static final Procedure cdr = cxr(1, false);
	public static final Procedure cadr = cxr(1, true);
	public static final Procedure caddr = cxr(2, true);
	public static final Procedure cadddr = cxr(3, true);

	public static Pair cons(Object car, Object cdr) {
		return Pair.make(car, cdr);
	}

	/** A new list with the elements in reverse order. */
	public static LList reverse(Object list) {
		LList reversed = LList.Empty;
		for (; list instanceof Pair; list = ((Pair) list).getCdr()) {
			reversed = Pair.make(((Pair) list).getCar(), reversed);
		}
		return reversed;
	}

	/** Takes the cdr cdrs times, then the car if car is set. */
	private static Procedure cxr(int cdrs, boolean car) {
		return new Procedure() {
			@Override
			public Object applyN(Object[] args) {
				Object list = args[0];
				for (int i = 0; i < cdrs; i++) {
					list = ((Pair) list).getCdr();
				}
				return car ? ((Pair) list).getCar() : list;
			}
		};
	}
}
