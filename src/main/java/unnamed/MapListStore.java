/*
 * Static store, shared across the process, of map items plus a current index. getItems returns a
 * shallow clone, so callers can change the copy's entries without changing the stored list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public class MapListStore
{
    public static ArrayList items = new ArrayList<Map>();
    public static int index;

    public static ArrayList<Map> getItems(){
        return (ArrayList<Map>)items.clone();
    }

    public static void setIndex(int i){
        index = i;
    }

    /**
     * Appends each map in order and keeps duplicates.
     */
    public static void addItems(ArrayList<Map> addedItems){
        for(int i=0; i<addedItems.size(); i++){
            items.add(addedItems.get(i));
        }
    }

    public static int getIndex(){
        return index;
    }

    public static int getItemCount(){
        return items.size();
    }
}
