// Stand-in for Kawa's gnu.lists.LList: a Scheme list, either Empty or a Pair.
package gnu.lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Kawa's LList, this stub is no java.util.List; it offers only these builders,
 * reverseInPlace and toArray.
 */
public class LList {
	public static final LList Empty = new LList();

	public static LList list2(Object a, Object b) {
		return Pair.make(a, Pair.make(b, Empty));
	}

	public static LList list4(Object a, Object b, Object c, Object d) {
		return Pair.make(a, Pair.make(b, list2(c, d)));
	}

	/** The list of array's elements from start on. */
	public static LList makeList(Object[] array, int start) {
		LList list = Empty;
		for (int i = array.length; --i >= start;) {
			list = Pair.make(array[i], list);
		}
		return list;
	}

	public static LList reverseInPlace(Object list) {
		LList reversed = Empty;
		while (list instanceof Pair) {
			Pair pair = (Pair) list;
			list = pair.getCdr();
			pair.cdr = reversed;
			reversed = pair;
		}
		return reversed;
	}

	public Object[] toArray() {
		List<Object> elements = new ArrayList<>();
		for (Object list = this; list instanceof Pair; list = ((Pair) list).getCdr()) {
			elements.add(((Pair) list).getCar());
		}
		return elements.toArray();
	}
}
