/*
 * Turns a numeric service id into a category and label pair and passes it to
 * LiveEasyUtil.logClick. Only some ids log anything: ids with an empty case, such as 1 or 5, and
 * ids with no case, such as 17 or 27, fall through silently. Several ids share one pair. The
 * static method does not read the instance fields, which hold one service entry's id, icon, title
 * resource, highlight colour and activity class.
 */
package unnamed;

import android.graphics.Bitmap;

public class AnalyticsNotifier {

    public int serviceId;
    public Bitmap icon;
    public int titleResId;
    public int highlightColor;
    public Class<?> activityClass;

    /**
     * Logs a click event for the page that belongs to the given service id.
     */
    public static void reportByType(int serviceId) {
        // Each logging case assigns both locals before the call, so neither is read unassigned.
        String tag;
        String ev_label;
        // Ids 19, 21, 22, 30 and 32 all log the same transportation pair. Ids 7 and 16 share the
        // clubhouse category but have different labels. Negative ids -1 and -2 map to general
        // pages.
        switch (serviceId) {
            case 37:
                tag = "General";
                ev_label = "Easy Livin'";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 1:
                break;
            case 2:
                // For id 2, and for ids 3 and 4 below, the category is the label itself.
                ev_label = "Management Fee";
                tag = ev_label;
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            // Ids 3 and 4 fall through to the same pair.
            case 3:
            case 4:
                ev_label = "Property Notice";
                tag = ev_label;
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                tag = "ClubHouse";
                // The label depends on the shared LoginSession.supportClubBooking flag at call
                // time. A value of 1 gives the booking label, and 0 or any other value gives the
                // about label.
                ev_label = LoginSession.supportClubBooking == 1 ? "Facility Booking" : "About Clubhouse";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                ev_label = "Home Service Booking";
                tag = "Home Service";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 14:
                ev_label = "Resident Card Application";
                tag = "Resident Card";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 15:
                break;
            case 16:
                tag = "ClubHouse";
                ev_label = "Activity Booking";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 18:
                break;
            case 20:
                break;
            case 19:
            case 21:
            case 22:
                ev_label = "Transportation Service";
                tag = "Transportation";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 23:
                break;
            case 24:
                break;
            case 25:
                ev_label = "Visitor Pre Registration";
                tag = "Visitor Preregistration";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 26:
                break;
            case 29:
                // Ids 98 and 100 share the member category with different labels.
                break;
            case 30:
                ev_label = "Transportation Service";
                tag = "Transportation";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 31:
                ev_label = "Insurance";
                tag = "General";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 32:
                ev_label = "Transportation Service";
                tag = "Transportation";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 33:
                break;
            case 34:
                break;
            case 35:
                break;
            case 38:
                break;
            case 40:
                break;
            case 96:
                ev_label = "Channel e-asy";
                tag = "General";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 98:
                ev_label = "Contact Us";
                tag = "Member";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case 100:
                ev_label = "Logout";
                tag = "Member";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case -1:
                ev_label = "About Property";
                tag = "General";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
            case -2:
                ev_label = "About Us";
                tag = "General";
                LiveEasyUtil.logClick(tag, ev_label);
                break;
        }

    }

}
