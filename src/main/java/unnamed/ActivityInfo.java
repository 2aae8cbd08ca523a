package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One club activity or swimming-pool session: the list tasks fill the summary, the detail tasks
 * the rest. The screens pass it on as JSON.
 */
public class ActivityInfo {
    public String activityId;
    public String code;
    public String name;
    /**
     * Dates and times of the sessions, as the server writes them.
     */
    public List<String> schedule = new ArrayList<String>();
    public List<String> venues = new ArrayList<String>();
    /**
     * Places left, as integer text.
     */
    public String remainQuota;
    public String quota;
    public String deadline;
    public String age;
    public String enrollmentDate;
    /**
     * Digits of the allowed ways to enrol: 1 in person, 2 in the app, 3 by phone.
     */
    public String enrollMethod;
    public String description;
    public float memberAdultFee;
    public float memberChildFee;
    public float nonMemberAdultFee;
    public float nonMemberChildFee;

    /**
     * Accepted and discarded; no screen reads the list's enroll element.
     */
    public void setEnroll(String enroll) {
    }
}
