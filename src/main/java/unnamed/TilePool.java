/*
 * Pools rendered page tiles in two height-ordered priority queues: active tiles in use and free
 * tiles that can be reused. A separate list holds recently recycled tiles, capped at six by
 * addRecycled. releaseAll moves every active tile to the free queue, and reuseTile either brings a
 * matching free tile back to active with a new height or reports an active match. addTile trims
 * the pool before adding. The queues are guarded by lock, and the recent list by its own monitor.
 * Tiles dropped by trimming or recycleAll have their bitmaps recycled.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class TilePool {

    public final Object lock = new Object();

    /**
     * Lowest height sorts first, so poll evicts the smallest heights first.
     */
    public final HeightComparator comparator;
    public final PriorityQueue<PagePart> freeTiles;
    public final PriorityQueue<PagePart> activeTiles;
    public final List<PagePart> recentTiles;

    public TilePool(){
        this.recentTiles = new ArrayList<>();
        this.comparator = new HeightComparator();
        // Initial capacity equals the trim threshold of 120; the queues grow past it if needed.
        this.activeTiles = new PriorityQueue<>(120, comparator);
        this.freeTiles = new PriorityQueue<>(120, comparator);
    }

    public boolean hasRecycled(int x, int y, float scaleX, float scaleY, RectF rect){
        // The probe tile has no bitmap; matching relies on PagePart.equals.
        PagePart tile = new PagePart(x, y, null, rect, true, 0);
        boolean hasRecycled = false;
        synchronized (recentTiles){

            for(PagePart recentTile : recentTiles){
                if(recentTile.equals(tile)){
                    hasRecycled = true;
                    break;
                }
            }
        }

        return hasRecycled;
    }

    public boolean reuseTile(int x, int y, float scaleX, float scaleY, RectF rect, int x1){
        boolean exists = false;
        PagePart tile = new PagePart(x, y, null, rect, false, 0);
        synchronized (lock){
            PagePart existingTile = findTile(freeTiles, tile);
            if(existingTile != null){
                freeTiles.remove(existingTile);
                // The height is changed only while the tile is out of the queue, since changing it
                // in place would leave the heap out of order.
                existingTile.height = x1;
                activeTiles.offer(existingTile);
                exists = true;
            }
            else {
                // An active match counts as existing and is left unchanged.
                existingTile = findTile(activeTiles, tile);
                if(existingTile != null){
                    exists = true;
                }
            }
        }

        return exists;
    }

    public void addTile(PagePart tile){
        synchronized (lock){
            // Trimming leaves at most 119 tiles whenever a queue still has tiles to drop, so the
            // pool reaches at most 120 after the add.
            trimToSize();
            activeTiles.offer(tile);
        }
    }

    public void addRecycled(PagePart tile){
        synchronized (recentTiles){
            if(recentTiles.size() >= 6){
                // The oldest entry is dropped first, and its bitmap is recycled.
                recentTiles.remove(0).bitmap.recycle();
            }
            recentTiles.add(tile);
        }
    }

    public List<PagePart> getAllTiles(){
        synchronized (lock){
            // Returns a new list holding both queues, in the queues' iteration order rather than
            // sorted by height.
            List<PagePart> tiles = new ArrayList<>(freeTiles);
            tiles.addAll(activeTiles);
            return tiles;
        }
    }

    public List<PagePart> getRecycled(){
        synchronized (recentTiles) {
            // Returns the list itself, not a copy.
            return recentTiles;
        }
    }

    public static PagePart findTile(PriorityQueue<PagePart> tiles, PagePart tile) {
        for(PagePart tile2 : tiles) {
            if(tile2.equals(tile)){
                return tile2;
            }
        }
        return null;
    }

    public final void trimToSize() {
        synchronized (lock){
            int size = activeTiles.size() + freeTiles.size();
            // Free tiles go first, active tiles only if the pool is still too large. With 100
            // active and 25 free tiles, six free tiles are dropped, leaving 119.
            while (size >= 120 && !freeTiles.isEmpty()) {
                freeTiles.poll().bitmap.recycle();
                size = activeTiles.size() + freeTiles.size();
            }

            while (size >= 120 && !activeTiles.isEmpty()) {
                activeTiles.poll().bitmap.recycle();
                size = activeTiles.size() + freeTiles.size();
            }
        }
    }

    public void recycleAll() {
        synchronized (lock){
            for(PagePart tile : freeTiles){
                tile.bitmap.recycle();
            }
            freeTiles.clear();
            for(PagePart tile : activeTiles){
                tile.bitmap.recycle();
            }
            activeTiles.clear();
        }

        synchronized (recentTiles){
            for(PagePart tile : recentTiles){
                tile.bitmap.recycle();
            }
            recentTiles.clear();
        }
    }

    public void releaseAll() {
        synchronized (lock){
            // Bitmaps are kept, so reuseTile can bring these tiles back.
            freeTiles.addAll(activeTiles);
            activeTiles.clear();
        }

    }

    public class HeightComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {

            PagePart tile1 = (PagePart) o1;
            PagePart tile2 = (PagePart) o2;

            // Orders tiles by ascending height; equal heights compare as 0.
            if(tile1.height == tile2.height){
                return 0;
            }

            if(tile1.height > tile2.height){
                return 1;
            }

            return -1;
        }
    }


}
