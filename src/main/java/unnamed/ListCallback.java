package unnamed;

import java.util.List;

/**
 * Receives the loaded list of HomeServiceCategory items.
 */
public interface ListCallback {
	void onItemsLoaded(List<HomeServiceCategory> items);
}
