package unnamed;

/**
 * A person on an activity or pool enrolment: a club member (with memberId) picked from the
 * enrolment form, or a non-member given by name.
 */
public class MemberEntry {
    public String memberId;
    public String name;
    /**
     * 1 when the member holds the principal card.
     */
    public int principal;
    /**
     * 1 adult, any other value child; it decides the fee type sent with the enrolment.
     */
    public int memberType;
    /**
     * 1 for the member picked on the enrolment form; only those are sent.
     */
    public int status;

    public MemberEntry() {
    }

    public MemberEntry(String name, int memberType) {
        this.name = name;
        this.memberType = memberType;
    }
}
