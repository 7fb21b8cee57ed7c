// Stand-in for the B4A runtime's Map (no registry serves it): keys kept in the order they were put.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map {
	LinkedHashMap<Object, Object> entries;

	public void Initialize() {
		entries = new LinkedHashMap<Object, Object>();
	}

	public void Put(Object key, Object value) {
		entries.put(key, value);
	}

	public Object Get(Object key) {
		return entries.get(key);
	}

	public Object GetKeyAt(int index) {
		return new ArrayList<Object>(entries.keySet()).get(index);
	}

	public int getSize() {
		return entries.size();
	}
}
