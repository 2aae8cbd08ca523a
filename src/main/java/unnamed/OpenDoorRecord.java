/*
 * Plain data record of one door-opening event: device serial, event and terminal type codes, event
 * time as text, an upload result code and a free-form extra field.
 */
package unnamed;

public class OpenDoorRecord {
  public String devSn;
  public int eventType;
  public int terminalApplyType;
  public int terminalOsType;
  public String eventTime;
  public int uploadResult;
  public String expand;

  @Override
  public String toString() {
    // The debug label reads OpenDoorRecordDom, so searches in logs should use that name.
    return UiHelper.newBuilder("OpenDoorRecordDom{")
            .append("devSn=").append(devSn)
            .append(", eventType='").append(eventType).append('\'')
            .append(", terminalApplyType=").append(terminalApplyType)
            .append(", terminalOsType='").append(terminalOsType).append('\'')
            .append(", eventTime='").append(eventTime).append('\'')
            .append(", uploadResult=").append(uploadResult)
            .append(", expand='").append(expand).append('\'')
            .append('}').toString();
  }
}
