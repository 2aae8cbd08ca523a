/*
 * Runs the add animations for one batch of view holders on the owning DefaultItemAnimator, then
 * empties the batch and removes it from the owner's pending additions list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class RecycleRunnable implements Runnable
{
    public final DefaultItemAnimator owner;
    public final ArrayList holders;

    public RecycleRunnable(DefaultItemAnimator owner, ArrayList holders)
    {
        this.owner = owner;
        this.holders = holders;
    }

    @Override
    public void run()
    {
        Iterator holdersIterator = holders.iterator();

        while (holdersIterator.hasNext())
        {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)holdersIterator.next();

            owner.animateAddImpl(holder);
        }

        // The batch is cleared after the loop, so the iterator never sees the list change;
        // removing it from mAdditionsList marks the batch as handled.
        holders.clear();
        owner.mAdditionsList.remove(holders);
    }
}
