// Stand-in for the B4A runtime's List (no registry serves it): a list to Initialize before use.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
	java.util.List<Object> items;

	public void Initialize() {
		items = new ArrayList<Object>();
	}

	public void Add(Object item) {
		items.add(item);
	}

	public Object Get(int index) {
		return items.get(index);
	}

	public void Set(int index, Object item) {
		items.set(index, item);
	}

	public int getSize() {
		return items.size();
	}
}
