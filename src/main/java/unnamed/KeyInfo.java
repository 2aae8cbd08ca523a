/*
 * Plain holder of a key's numeric id and sequence together with its defect, location, category and
 * item codes; it has no behavior.
 */
package unnamed;

public class KeyInfo {
    public String defectCode;
    public int id;
    public int seq;
    public String locationCode;
    public String categoryCode;
    public String itemCode;

}
