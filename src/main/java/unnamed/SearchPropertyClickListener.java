/*
 * Dialog button handler that returns to Main. Because of FLAG_ACTIVITY_CLEAR_TOP, an existing Main
 * in the task is brought forward and the activities above it are closed. The SearchProperty screen
 * is then finished, and the which argument is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.registerAccount.SearchProperty;

public class SearchPropertyClickListener implements DialogInterface.OnClickListener
{
    public final SearchProperty searchProperty;

    public SearchPropertyClickListener(SearchProperty sProperty)
    {
        this.searchProperty = sProperty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Context context = SearchProperty.getOwnerContext(this.searchProperty);

        final Intent intent = new Intent(context, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.searchProperty.startActivity(intent);
        this.searchProperty.finish();
    }
}
