package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The cards of the add-member screen (AddMemberStep1): the unit's members that cannot be picked for a
 * new account because they already have a mobile number or an active LiveEasy account, one card each,
 * in the order the server listed them. Shown by MemberAdapter.
 */
public class MemberCardData {

    public final ArrayList<MemberObject> members;
    public final Context context;

    public MemberCardData(ArrayList<MemberObject> members, Context context) {
        this.members = members != null ? members : new ArrayList<MemberObject>();
        this.context = context;
    }

    public int getCount() {
        return members.size();
    }

    public MemberObject getMember(int position) {
        return members.get(position);
    }
}
