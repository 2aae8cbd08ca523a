package unnamed;

/**
 * One fee line of a facility group: the days and the hours it applies to, and the member and
 * non-member fee.
 */
public class FacilityMember {
    public String name;
    public String description;
    public String memberFee;
    public String nonMemberFee;
    public String remark;

    public String getName() {
        return name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
