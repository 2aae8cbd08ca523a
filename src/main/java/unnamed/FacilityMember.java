package unnamed;

/**
 * One fee line of a facility group: the days and the hours it applies to, and the member and
 * non-member fee.
 */
public class FacilityMember {
    public String date;
    public String time;
    public String memberFee;
    public String nonMemberFee;
    public String remark;

    public String getDate() {
        return date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
