/*
 * Serializable snapshot of the current login, filled from LoginSession's static fields when
 * constructed. Each field takes the static named on its assignment line in the constructor. The
 * constructor must therefore run only after LoginSession has been filled; SsoLoginTask does this
 * after parseLoginJson and saves the result under "login_save_info".
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class LoginSaveInfo extends LoginStatus implements Serializable
{
    //we just need some data of LoginSession object

    public String sessionId;

    public String userName;
    public String password;
    public String loginType;
    public String phoneNumber;
    public String email;
    public String deviceId;
    public String language;
    public String pointsBalance;
    public String pointsStatus;
    public String pointsToken;
    public String memberId;
    public List<String> roles;
    public String clientKey;
    public String groupName;
    public int statusCode;
    public String mobileNo;
    public int errorCode;
    public boolean isVerified;
    public String tncVersion;
    public boolean isTncAccepted;
    public boolean isMobileVerified;


    /**
     * Values are read once, when the constructor runs, so later changes to LoginSession do not
     * show up in an existing instance.
     */
    public LoginSaveInfo()
    {
        sessionId = LoginSession.sessionId;

        userName = LoginSession.nameEn;
        password = LoginSession.nameZht;
        loginType = LoginSession.nameZhs;
        phoneNumber = LoginSession.propertyNameEn;
        email = LoginSession.propertyNameZht;
        deviceId = LoginSession.propertyNameZhs;
        language = LoginSession.memberId;
        pointsBalance = LoginSession.siteNameEn;
        pointsStatus = LoginSession.siteNameZht;
        pointsToken = LoginSession.siteNameZhs;
        memberId = LoginSession.liveEasySiteCode;
        // roles holds whatever list getServiceList returns at construction.
        roles = LoginSession.getServiceList();
        clientKey = LoginSession.siteCode;
        groupName = LoginSession.companyCode;
        statusCode = LoginSession.supportClubBooking;
        mobileNo = LoginSession.isVirtualKeyAccount;
        errorCode = LoginSession.accountType;
        isVerified = LoginSession.bindWithThePoint;
        tncVersion = LoginSession.loginId;
        isTncAccepted = LoginSession.featureEnabled;
        isMobileVerified = LoginSession.multiLogin;
        tncVersion = LoginSession.loginId;

    }

}
